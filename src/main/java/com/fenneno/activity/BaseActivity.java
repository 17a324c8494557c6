/*
 * Hosts every screen in the single R.id.container and sends background HTTP results to whichever
 * screen was shown last. gotoFunction records the chosen Function, builds its fragment by
 * reflection and swaps it in. current is the fragment that onApiResult forwards to. function is
 * what onSaveInstanceState stores so that onCreate can restore both after recreation.
 */
package com.fenneno.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fenneno.enums.Function;
import com.fenneno.fragment.OnMainFragment;
import com.fenneno.task.ApiTask;
import com.jaldaza.NA1800011.R;

/**
 * 全画面を1つのコンテナに表示するアクティビティ。ApiTask の結果は表示中の画面の onApiResult へ渡す。
 * 起動時は intent の FUNCTION の画面 (extras を引数に)、なければ ENLAB_POINTLOGIN を表示する。
 */
public class BaseActivity extends FragmentActivity implements ApiTask.Listener {

    /**
     * Key for the intent extra that picks the first screen and for the saved-state entry. Its
     * value must be a Function constant name, since valueOf throws IllegalArgumentException
     * otherwise.
     */
    public static final String FUNCTION = "function";

    private Function function;
    private OnMainFragment<?> current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // 回転などで作り直したときは復元された画面を使い、View ができた後の処理をもう一度行う
        if (savedInstanceState != null) {
            function = Function.valueOf(savedInstanceState.getString(FUNCTION));
            // If the saved function was ENLAB_POINTTOP, no fragment ever replaced the earlier one,
            // so the fragment found here is that earlier screen.
            current = (OnMainFragment<?>) getSupportFragmentManager().findFragmentById(R.id.container);
            getSupportFragmentManager().beginTransaction().runOnCommit(current::onFragmentTranstionComplete).commit();
            return;
        }
        String name = getIntent().getStringExtra(FUNCTION);
        // All intent extras, FUNCTION included, become the new fragment's arguments. A plain
        // launch has no extras, so getExtras() gives null.
        gotoFunction(name == null ? Function.ENLAB_POINTLOGIN : Function.valueOf(name), getIntent().getExtras());
    }

    public void gotoFunction(Function function, Bundle arguments) {
        this.function = function;
        // この中にない画面 (ENLAB_POINTTOP) は表示を変えない
        if (function.fragment == null) {
            return;
        }
        try {
            // The fragment class needs a public no-argument constructor; otherwise the reflective
            // exception is rethrown unchecked.
            OnMainFragment<?> fragment = function.fragment.getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            // current changes before the asynchronous commit, so results that arrive while the
            // replace is still pending already go to the new screen.
            current = fragment;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .runOnCommit(fragment::onFragmentTranstionComplete)
                    .commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FUNCTION, function.name());
    }

    public Function getFunction() {
        return function;
    }

    @Override
    public void onApiResult(ApiTask task) {
        // 作り直す前のアクティビティへ遅れて届いた結果は捨てる (その画面はもうない)
        if (!isDestroyed()) {
            current.onApiResult(task);
        }
    }
}
