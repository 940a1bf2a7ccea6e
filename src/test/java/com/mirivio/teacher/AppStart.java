package com.mirivio.teacher;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's start (README): the stub server, then the app from its launcher activity until it
 * settles, printing each screen it reaches. Not one of the tests: run it by name.
 */
@RunWith(AppRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("stub server at " + AppDriver.server().url());
        AppDriver.start(System.out::println).settle();
    }
}
