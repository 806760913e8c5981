package com.obvovan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.obvovan.event.TokenStore;
import com.obvovan.model.response.LoginResponse;
import com.obvovan.stub.server.ApiServer;
import com.velbeno.retrofit.function.ResponseMapper;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: waiting for the app's main-thread and background work, the server
 * stand-in, and a login through the app's own account service.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static ApiServer server() {
        return TestDoutianApp.server();
    }

    /** Runs the main looper, and waits for the app's background work, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static void idleFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The first answer of an app service call. The services deliver on the main looper, so this
     * runs the looper while it waits (blockingFirst on the test thread would wait forever).
     */
    @SuppressWarnings("unchecked")
    public static <T> T first(Observable<T> observable) {
        AtomicReference<Object> answer = new AtomicReference<>();
        observable.take(1).subscribe(answer::set, answer::set);
        try {
            waitUntil(() -> answer.get() != null, 10000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (answer.get() instanceof Throwable) {
            throw new IllegalStateException((Throwable) answer.get());
        }
        return (T) answer.get();
    }

    /** Logs in with an SMS code as the captcha screen does, and stores the user. */
    public static LoginResponse login(String phone) {
        first(DoutianApp.getAccountApiService().getCaptcha(61, "+86", phone, null));
        String code = server().lastSmsCode(phone);
        LoginResponse response = first(DoutianApp.getAccountApiService()
                .login(DoutianApp.getApiHost(), phone, "+86", code, null)
                .map(new ResponseMapper<LoginResponse>()));
        DoutianApp.currentUser.updateFromLoginResponse(response);
        DoutianApp.currentUser.updateSecurity(true);
        EventBus.getDefault().post(new TokenStore());
        return response;
    }

    /** The next screen of the app that the activity started, past system requests. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The login platforms dialog that a logged-out action shows over the screen; returns it open. */
    public static DialogFragment loginOffered(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LoginPlatformsFragment");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** The login platforms dialog has closed after the login that it started. */
    public static void loginOfferClosed(FragmentActivity screen) throws Exception {
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("LoginPlatformsFragment") == null, 10000);
    }
}
