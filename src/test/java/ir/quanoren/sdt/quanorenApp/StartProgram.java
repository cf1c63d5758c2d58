package ir.quanoren.sdt.quanorenApp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.StandInServer;

/**
 * The program's start (README): launches the app through its manifest with the stand-in server running, prints
 * what the login screen shows, logs in as a user would and prints the main menu. Screenshots go to target/screens.
 * Run with: mvn -B -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(AppDriver.screenText(screen.getWindow().getDecorView()));
        AppDriver.screenshot(screen.getWindow().getDecorView(), new File("target/screens/" + name + ".png"));
    }

    @Test
    public void start() throws Exception {
        String mobile = "09120000001";
        Activity login = AppDriver.launch();
        show(login, "1-login");
        AppDriver.type(login, "login_edit_phone_number", mobile);
        AppDriver.tap(login, "login_btn_first_confimation");
        show(login, "2-activation");
        AppDriver.type(login, "login_edit_activation_code", StandInServer.lastActivationCode(mobile));
        AppDriver.tap(login, "login_btn_second_confimation");
        Activity main = AppDriver.follow(login);
        show(main != null ? main : login, "3-main");
    }
}
