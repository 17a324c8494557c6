#!/bin/sh
# Run by Maven before compiling: unpacks the AARs in target/aar, puts their classes on the classpath and makes R
# and the resource package target/app.ap_ with Debian's aapt (apt-get install aapt android-framework-res).
set -e
cd target
mkdir -p classes generated-sources/r
res= pkgs=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] || continue
  # aapt v1 takes neither <id name=".."/> nor core's android:lStar, which its framework-res lacks
  [ ! -f "$dir/res/values/values.xml" ] || sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$dir/res/values/values.xml"
  res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ --extra-packages "${pkgs#:}"
