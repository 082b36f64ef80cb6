/*
 * Checks under Robolectric that the manifest sends the JPush user-service action to XService. An
 * intent with that action, limited to the app's own package, must resolve to XService. A service
 * built for that intent must also return a binder from onBind.
 */
package com.pellalix.qgbyf.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XServiceTest {

    @Test
    public void jpushActionFindsAndBindsXService() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jiguang.user.service.action").setPackage(context.getPackageName());
        // resolveService returns null when nothing matches, so a missing manifest entry fails on
        // the next line as a NullPointerException rather than as an assertion.
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        assertEquals(XService.class.getName(), info.serviceInfo.name);
        assertNotNull(Robolectric.buildService(XService.class, intent).create().get().onBind(intent));
    }
}
