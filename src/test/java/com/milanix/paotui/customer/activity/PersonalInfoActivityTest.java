/*
 * Logs a real user in against the test server, then drives the profile screens and checks that
 * each change reaches both the server's profile record and the app's stored user config. setUp
 * must finish the login before any test runs, because the screens send their saves under that
 * session. Industry and job are chosen on two list screens whose results are passed back by hand,
 * since Robolectric does not deliver results between separately built activities.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.takephoto.TakePhotoUtil;
import com.milanix.paotui.standin.Profiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The profile: sex, nickname and the cropped avatar go to the server (2044, the avatar first
 * through the upload 5010) and show on the screen; industry and job come from the two list
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * One fixed phone is used for both registering and logging in, so the two must match.
     */
    static final String PHONE = "13800000012";
    LoginFlow flow;
    /**
     * This is the server's own record for the user. Tests read it to see what the screen actually
     * saved.
     */
    Profiles.Profile profile;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        String userId = flow.server.users.add(PHONE, "abc123").userId;
        LoginFlow.Result result = new LoginFlow.Result();
        // The login runs through the app's network class, so the session it stores is the one the
        // profile screens then use.
        new NetconnectionLogin(flow.app, result).PostData(PHONE, "abc123");
        LoginFlow.until(() -> result.code != null);
        // A failed login stops every test here, with the server's message in the failure.
        assertTrue(result.code.getMessage(), result.success);
        profile = flow.server.profiles.profile(userId);
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    @Test
    public void chosenSexIsSavedAndShown() throws Exception {
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        page.findViewById(R.id.person_sex_ll).performClick();
        // The sex dialog is the latest one shown after the row is clicked, so its male button can
        // be reached directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_male).performClick();
        TextView sex = (TextView) page.findViewById(R.id.person_sex_text);
        LoginFlow.until(() -> "男".equals(sex.getText().toString()));
        // The server stores male as 2, while the screen shows 男.
        assertEquals(2, profile.sex);
    }

    @Test
    public void nicknameIsSavedFromItsScreen() throws Exception {
        EnterNickNameActivity page = Robolectric.buildActivity(EnterNickNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.person_nickname)).setText("小明");
        page.findViewById(R.id.person_savebtn).performClick();
        LoginFlow.until(page::isFinishing);
        assertEquals("小明", profile.nickName);
        assertEquals("小明", flow.app.getBaseUserConfig().getNickName());

        page = Robolectric.buildActivity(EnterNickNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.person_nickname)).setText("");
        page.findViewById(R.id.person_savebtn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void croppedAvatarIsUploadedThenSaved() throws Exception {
        File photo = new File(flow.app.getFilesDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Only a file has to exist at photoPath for the upload step to read; its content is not
        // checked.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00, 0x10});
        out.close();
        // photoPath is static, so it must be set before the crop result is delivered below.
        TakePhotoUtil.photoPath = photo.getAbsolutePath();
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Calling onActivityResult directly skips the camera and crop screens and starts the
        // upload.
        page.onActivityResult(TakePhotoUtil.REQUEST_CODE_CROP_IMAGE, Activity.RESULT_OK, new Intent());
        // The app keeps the avatar once the server's answer to 2044 is parsed.
        LoginFlow.until(() -> !flow.app.getBaseUserConfig().getPhoto().isEmpty());
        // The photo must be an address under the server's upload path. That shows the upload
        // finished before the profile was saved.
        assertTrue(profile.photo, profile.photo.startsWith(flow.server.url() + "upload/"));
        assertEquals(profile.photo, flow.app.getBaseUserConfig().getPhoto());
    }

    @Test
    public void industryThenJobAreReturnedTogether() {
        ActivityController<EditPersonalActivity> industry =
                Robolectric.buildActivity(EditPersonalActivity.class).setup();
        ListView list = (ListView) industry.get().findViewById(R.id.lv_edit_personal);
        // Row 1 of the industry list is 金融, and clicking it has to open the job list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent toJob = shadowOf(industry.get()).getNextStartedActivity();
        assertEquals(EditPersonalActivity2.class.getName(), toJob.getComponent().getClassName());

        EditPersonalActivity2 job = Robolectric.buildActivity(EditPersonalActivity2.class, toJob).setup().get();
        ListView jobs = (ListView) job.findViewById(R.id.lv_edit_personal2);
        // Row 2 of the job list is 设计. The job screen sets it as its result.
        jobs.performItemClick(jobs.getAdapter().getView(2, null, jobs), 2, 2);
        Intent jobResult = shadowOf(job).getResultIntent();
        // Request code 1 is passed by hand, because Robolectric does not route the job screen's
        // result back to the industry screen.
        industry.get().onActivityResult(1, Activity.RESULT_OK, jobResult);
        Intent result = shadowOf(industry.get()).getResultIntent();
        assertEquals("金融", result.getStringExtra("industry"));
        assertEquals("设计", result.getStringExtra("jobs"));
        // The industry screen has to finish right after returning both values.
        assertTrue(industry.get().isFinishing());
    }
}
