package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds;

/** The update dialog reads its resources by the numeric ids the code keeps. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {
    @Test
    public void numericIdsResolveToTheUpdateDialogResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("\n", context.getString(StringIds.line_feed));
        assertEquals(String.format(context.getString(StringIds.settings_update_newVersion_apk_size), 1.5),
                String.format("大小：%.2f MB", 1.5));
        View dialog = LayoutInflater.from(context).inflate(LayoutIds.dialog_layout, null);
        assertNotNull(dialog.findViewById(ViewIds.positiveButton));
        assertNotNull(dialog.findViewById(ViewIds.content));
        View notification = LayoutInflater.from(context).inflate(LayoutIds.notification_layout, null);
        assertNotNull(notification.findViewById(ViewIds.update_notification_progress));
    }
}
