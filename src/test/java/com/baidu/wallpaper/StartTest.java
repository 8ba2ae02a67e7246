package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void onlineStartEndsOnTheHomeTab() {
        MainActivity activity = startApp();
        assertEquals(0, activity.getTabBar().getFocusedButtonIndex());
        assertEquals("首页", activity.getTitleBar().getTitle());
    }
}
