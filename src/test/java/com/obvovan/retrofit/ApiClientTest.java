/*
 * Calls the app's Retrofit services directly against TestSupport.server(), applying ResponseMapper
 * to each response and first to the result. The tests cover SMS login followed by a profile fetch
 * in the new session; the upload order of key, image and publish followed by finding the note in
 * the hot feed and its detail; and a wrong code reaching ErrorToastConsumer as a
 * CosmicVideoException along with its toast.
 */
package com.obvovan.retrofit;

import com.obvovan.DoutianApp;
import com.obvovan.TestSupport;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.response.NoteUploadKeyResponse;
import com.obvovan.doutian.upload.NoteParams;
import com.obvovan.model.response.LoginResponse;
import com.obvovan.model.response.UserResponse;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.retrofit.service.UploadService;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.multipart.MultipartUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static com.obvovan.TestSupport.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own services, as CosmicVideoRetrofitConfig builds them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void loginBySmsCodeThenProfile() {
        LoginResponse login = TestSupport.login("13800000001");
        // A successful login gives a positive user id, marks currentUser logged in and stores a
        // non-empty security token.
        assertTrue(login.mUserId > 0);
        assertTrue(DoutianApp.currentUser.isLogined());
        assertFalse(DoutianApp.currentUser.getSecurityToken().isEmpty());

        // profile/get answers only a request that carries the session cookie.
        UserResponse profile = first(DoutianApp.getAccountApiService().getProfile()
                .map(new ResponseMapper<UserResponse>()));
        assertNotNull(profile.mUser);
        // The profile's registered flag is the opposite of the new-user flag from the login.
        assertEquals(!login.mIsNewUser, profile.mUser.mIsRegistered);
    }

    /** The requests of NoteUploader, in its order: key, each image, then the note. */
    @Test
    public void publishedNoteShowsInHotFeedAndDetail() throws Exception {
        TestSupport.login("13800000002");
        File file = new File(DoutianApp.getInstance().getCacheDir(), "photo.png");
        // A 40 by 30 RGB PNG is written to the cache so the served size can be checked against it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        UploadService upload = DoutianApp.getUploadService();

        // The key is asked for one image and sent with the image part as key, together with index
        // 0.
        NoteUploadKeyResponse key = first(upload.uploadKey(1).map(new ResponseMapper<NoteUploadKeyResponse>()));
        Map<String, String> params = new HashMap<>();
        params.put("key", key.mKey);
        params.put("index", "0");
        NoteImage image = new NoteImage();
        image.mImageUrl = file.getPath();
        image.mImageKey = first(upload.noteImageUpload(MultipartUtils.toBodies(params),
                MultipartUtils.createPart("image", file, null)).map(new ResponseMapper<>())).mImageKey;
        Note note = new Note();
        // nanoTime makes the title unique, so the search below finds this note among notes left by
        // earlier tests.
        String title = "春游 " + System.nanoTime();
        note.setTitle(title);
        note.setContent("天气很好");
        note.setNoteImages(Collections.singletonList(image));
        first(upload.notePublish(MultipartUtils.toBodies(NoteParams.toParams(note))).map(new ResponseMapper<>()));

        Note found = null;
        // The loop keeps the last item in the first 100 hot notes whose title matches.
        for (Note item : first(DoutianApp.getApiService().getHotNoteList("1", null, 100)
                .map(new ResponseMapper<>())).getItems()) {
            found = title.equals(item.getTitle()) ? item : found;
        }
        Note detail = first(DoutianApp.getApiService().getNoteDetail(found.getUserId(), found.getNoteId())
                .map(new ResponseMapper<>())).mNote;
        assertEquals(title, detail.getTitle());
        assertEquals("天气很好", detail.getContent());
        NoteImage served = detail.getNoteImages().get(0);
        // The detail reports 40 by 30 for the image, and the image at its url is 40 pixels wide.
        assertEquals(40, served.mImageWidth);
        assertEquals(30, served.mImageHeight);
        try (InputStream in = new URL(served.mImageUrl).openStream()) {
            assertEquals(40, ImageIO.read(in).getWidth());
        }
    }

    @Test
    public void serverErrorReachesErrorConsumer() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A code is requested for the number first; the login with 000000x then fails with error
        // code 10.
        first(DoutianApp.getAccountApiService().getCaptcha(61, "+86", "13800000003", null));
        DoutianApp.getAccountApiService().login(DoutianApp.getApiHost(), "13800000003", "+86", "000000x", null)
                .map(new ResponseMapper<LoginResponse>())
                .subscribe(response -> {
                }, new ErrorToastConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The error is recorded before super shows its toast, so both the
                        // exception and the toast can be checked.
                        error.set(e);
                        super.accept(e);
                    }
                });
        // The error arrives on the subscription later, so the test polls for it for up to 10000
        // ms.
        TestSupport.waitUntil(() -> error.get() != null, 10000);

        CosmicVideoException e = (CosmicVideoException) error.get();
        assertEquals("验证码错误或已过期", e.getMessage());
        // The server's message and code 10 reach the CosmicVideoException, and ErrorToastConsumer
        // shows that message as a toast.
        assertEquals(10, e.getErrorCode());
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
    }
}
