/*
 * Walks the app from its launcher through at most ten screens and prints each one: its visible
 * text, its visible drawer items, its banner image counts and any open dialog. Each screen gets
 * two seconds of settle time before it is printed. The loop ends when a screen starts nothing that
 * has a component.
 */
package com.valviza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.valviza.app.base.locale.LocaleHelper;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric creates the manifest's Application, then its LAUNCHER activity, follows each
 * activity that starts and prints what each screen shows, with the backend stand-in (stubs/backend) running.
 * Run with {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = AppHost.boot();
        System.out.println("== application " + app.getClass().getName() + ", language " + LocaleHelper.getLanguage2(app)
                + ", api_server " + app.getString(R.string.api_server));
        Activity activity = AppHost.launch();
        for (int screen = 0; activity != null && screen < 10; screen++) {
            AppHost.settle(2);
            System.out.println("== screen " + activity.getClass().getName());
            // The (?m) flag makes ^ match at each line start, so every line is indented by two
            // spaces.
            System.out.print(AppHost.text(activity).replaceAll("(?m)^", "  "));
            NavigationView drawer = activity.findViewById(R.id.nav_view);
            if (drawer != null) {
                Menu menu = drawer.getMenu();
                StringBuilder items = new StringBuilder();
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).isVisible()) {
                        items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
                    }
                }
                System.out.println("  drawer: " + items);
            }
            // Only screens that contain these views print a banner line; getResourceEntryName
            // turns the id back into its resource name.
            for (int id : new int[] {R.id.banner, R.id.banner_bottom}) {
                Banner banner = activity.findViewById(id);
                if (banner != null) {
                    System.out.println("  banner " + activity.getResources().getResourceEntryName(id) + ": "
                            + banner.getRealCount() + " images");
                }
            }
            String dialog = AppHost.dialogText();
            if (!dialog.isEmpty()) {
                System.out.print("== dialog\n" + dialog.replaceAll("(?m)^", "  "));
            }
            // Peeked before follow() because follow consumes the intent. If follow returns null
            // while an intent was started, that intent had no component and is printed instead.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            activity = AppHost.follow(activity);
            if (activity == null && next != null) {
                System.out.println("== opens " + next);
            }
        }
    }
}
