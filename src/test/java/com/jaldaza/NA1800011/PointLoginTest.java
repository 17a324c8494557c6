/*
 * Drives the login screen end to end against a PointServer on the port of R.string.server_url,
 * with a software AndroidKeyStore provider installed so that Util can encrypt. Each test launches
 * BaseActivity, which starts on ENLAB_POINTLOGIN, and polls with await until the background
 * results land. It then checks the views, getFunction and the "app" preferences that
 * OnMainFragment.getSharedPreferences also opens.
 */
package com.jaldaza.NA1800011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenneno.activity.BaseActivity;
import com.fenneno.enums.Function;
import com.fenneno.service.LoginService;
import com.jaldaza.NA1800011.task.GetPointReferenceTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStore;
import pointserver.PointServer;

/** Point login from the launcher activity, against the stand-in of the servers. */
@RunWith(RobolectricTestRunner.class)
public class PointLoginTest {

    private static final long COMPANY = 1800011;
    private static final String MAIL = "hanako@example.com";
    /**
     * Contains & and <, which exercises the XML escaping in LoginService.createRequest.
     */
    private static final String PASS = "p&ss<1>";

    private PointServer server;
    private SharedPreferences preferences;

    @Before
    public void startServer() throws Exception {
        // Must run before any encrypt call, because Util.key asks for the AndroidKeyStore provider
        // by name.
        AndroidKeyStore.install();
        Context context = RuntimeEnvironment.getApplication();
        // Registers this app's id with company COMPANY and the reminder URL, plus one member whose
        // card number is 4711.
        server = new PointServer(Uri.parse(context.getString(R.string.server_url)).getPort())
                .app(context.getString(R.string.app_id), COMPANY, "http://localhost/reminder")
                .member(COMPANY, MAIL, PASS, 4711);
        preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the tasks' results have arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds in all. Each sleep lets the network thread
        // run, and each idle delivers the results it posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still unmet after the last round.
        assertTrue(done.getAsBoolean());
    }

    private BaseActivity logIn(String mail, String password) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Expects the form to be visible on a launch with no saved login.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.point_login_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.mail_address)).setText(mail);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.log_in_button).performClick();
        return activity;
    }

    @Test
    public void typedLoginSavesItAndGoesToPointTop() throws Exception {
        BaseActivity activity = logIn(MAIL, PASS);
        // Since ENLAB_POINTTOP has no fragment, the login fragment stays displayed, and only
        // getFunction shows the move.
        await(() -> activity.getFunction() == Function.ENLAB_POINTTOP);
        assertEquals(4711, preferences.getLong("cardNb", 0));
        assertEquals(COMPANY, preferences.getLong("companyCd", 0));
        assertEquals(MAIL, preferences.getString("pointLoginId", null));
        assertEquals(View.GONE, activity.findViewById(R.id.mail_error).getVisibility());
        // the password is saved encrypted, and the next launch logs in with it
        assertFalse(preferences.getAll().toString().contains(PASS));
        // The assertion above scans every stored value. A second launch in the same test then sees
        // the saved preferences and must reach ENLAB_POINTTOP without anyone filling in the form.
        BaseActivity relaunched = Robolectric.buildActivity(BaseActivity.class).setup().get();
        await(() -> relaunched.getFunction() == Function.ENLAB_POINTTOP);
    }

    @Test
    public void failedLoginShowsErrorsAndSavesNothing() throws Exception {
        // Covers a wrong password, an empty address and an unknown address. Preferences are not
        // cleared between rounds, so each round also rechecks that no earlier round saved
        // anything.
        for (String[] typed : new String[][]{{MAIL, "wrong"}, {"", PASS}, {"taro@example.com", PASS}}) {
            BaseActivity activity = logIn(typed[0], typed[1]);
            await(() -> activity.findViewById(R.id.mail_error).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.pass_error).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.point_login_layout).getVisibility());
            for (int box : new int[]{R.id.mail_address, R.id.password}) {
                // Both input boxes must switch to the error background.
                assertEquals(R.drawable.enlab_errorbox_bg,
                        shadowOf(activity.findViewById(box).getBackground()).getCreatedFromResId());
            }
            assertEquals(Function.ENLAB_POINTLOGIN, activity.getFunction());
            assertEquals(0, preferences.getLong("cardNb", 0));
            assertNull(preferences.getString("pointLoginId", null));
        }
    }

    @Test
    public void savedLoginLogsInOnLaunchWithoutTheForm() throws Exception {
        // saved as the first version did, with the password in plain text
        preferences.edit().putLong("companyCd", COMPANY).putLong("cardNb", 4711)
                .putString("pointLoginId", MAIL).putString("pointPass", PASS).apply();
        // The plain stored PASS has no ":", so Util.decrypt hands it back unchanged.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        await(() -> activity.getFunction() == Function.ENLAB_POINTTOP);
        // Expects the form to stay GONE while the saved login is used.
        assertEquals(View.GONE, activity.findViewById(R.id.point_login_layout).getVisibility());
    }

    @Test
    public void rotationKeepsTheScreen() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity rotated = controller.get();
        ((EditText) rotated.findViewById(R.id.mail_address)).setText(MAIL);
        // recreate saves state, destroys this instance and builds a new one through onCreate's
        // restore branch.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BaseActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.point_login_layout).getVisibility());
        // The typed address survives through the EditText's own saved view state.
        assertEquals(MAIL, ((EditText) activity.findViewById(R.id.mail_address)).getText().toString());
        // an answer that comes late to the screen before the rotation is dropped; the restored one logs in
        rotated.onApiResult(new GetPointReferenceTask(rotated, true, false));
        ((EditText) activity.findViewById(R.id.password)).setText(PASS);
        activity.findViewById(R.id.log_in_button).performClick();
        await(() -> activity.getFunction() == Function.ENLAB_POINTTOP);
        controller.recreate();
        // The function name saved in onSaveInstanceState brings back ENLAB_POINTTOP after this
        // second recreation.
        assertEquals(Function.ENLAB_POINTTOP, controller.get().getFunction());
        controller.pause().stop().destroy(); // its new automatic login answers into nothing
    }

    @Test
    public void forgetPassOpensTheReminder() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.findViewById(R.id.forget_pass).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened address equals the one registered through PointServer.app.
        assertEquals("http://localhost/reminder", opened.getDataString());
    }

    @Test
    public void loginServiceReadsOnlyLoginAnswers() {
        // Null input stops at the isNulEmp check.
        assertNull(new LoginService().createModel(null));
        // Well-formed markup without a loginResponse element also gives null.
        assertNull(new LoginService().createModel("<html><body>503 Service Unavailable</body></html>"));
    }
}
