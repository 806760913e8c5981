/*
 * Runs the photo-taking screen around a camera preview surface. Creating the surface stores its
 * holder and calls switchCamera, which releases any open camera and starts an asynchronous open
 * through CameraHelper. CameraOpenConsumer and CameraErrorConsumer then write back into this
 * fragment's package-visible fields, such as cameraOptions and switching, and update the views.
 * The shutter crops the preview to the visible area and hands the job to PhotoCapturer's
 * SavePhotoTask, which reports to TakePictureCallback. Pausing or destroying the surface releases
 * the camera; resuming reopens it when it is not running.
 */
package com.obvovan.doutian.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.record.AnimCameraView.CameraSwitchAnim;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.AppExecutors;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class TakePictureFragment extends BaseLogFragment implements SurfaceHolder.Callback,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener, CameraView.CameraFocusHandler {
  private int screenWidth;
  private int screenHeight;
  /**
   * Set by CameraOpenConsumer after a successful open; while it is null, the shutter builds no
   * crop rectangle and takes no picture.
   */
  CameraHelper.Options cameraOptions;
  TakePictureActivity.TakePictureType takePictureType;
  /**
   * Index of the camera to open, also passed to Camera.getCameraInfo; each switch advances it
   * modulo cameraCount.
   */
  int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
  CameraView cameraView;
  CameraHelper cameraHelper;
  /**
   * Null until surfaceCreated and again after surfaceDestroyed; openCamera does nothing while it
   * is null.
   */
  SurfaceHolder surfaceHolder;
  private ImageButton closeButton;
  /**
   * True from the start of openCamera until CameraOpenConsumer receives a camera; switch clicks
   * are ignored meanwhile.
   */
  boolean switching;
  private SwitchCameraView switchCameraButton;
  private ImageView beautyButton;
  private View takePictureButton;
  private View magicEmojiButton;
  private int cameraCount;
  AnimCameraView cameraAnim;
  RotationManager uiController;
  View takePictureLayout;
  ToggleButton flashToggle;
  ToggleButton flashIconToggle;
  int previewWidth;
  /**
   * Created in onViewCreated around cameraHelper; it is also installed as the preview callback
   * after each open and each flash change.
   */
  PhotoCapturer photoCapturer;

  private final DebouncedClickListener takePictureClick = new DebouncedClickListener() {
    @Override public final void onSingleClick() {
      jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize previewSize =
          cameraHelper.croppedSize != null ? cameraHelper.croppedSize : cameraHelper.previewSize;
      Rect cropRect = null;
      if (previewSize != null && cameraOptions != null) {
        int width = Math.min(previewWidth, cameraView.getWidth());
        int height;
        // For live authentication the title bar and the shutter layout cover part of the screen,
        // so their heights are subtracted.
        if (takePictureType == TakePictureActivity.TakePictureType.LIVE_AUTHENTICATE) {
          height = Math.min(
              getView().getHeight() - takePictureLayout.getHeight()
                  - DoutianApp.getInstance().getResources().getDimensionPixelSize(R.dimen.title_bar_height),
              cameraView.getHeight());
        } else {
          height = Math.min(getView().getHeight(), cameraView.getHeight());
        }
        int cropWidth, cropHeight1, cropHeight2;
        // At 90 or 270 degrees, preview width maps to view height. For a 1280x720 preview in a
        // 1080x1600 view: cropWidth = min(1280, 720*1600/1080 = 1066) = 1066, cropHeight1 =
        // min(720, 1080*1280/1600 = 864) = 720, cropHeight2 = 0. Multiplying before dividing keeps
        // the integer truncation to one step.
        if (cameraOptions.rotation % 180 == 90) {
          cropWidth = Math.min(previewSize.width, previewSize.height * height / width);
          cropHeight1 = Math.min(previewSize.height, width * previewSize.width / height);
          // In the rotated case this offset anchors the crop to the bottom of the preview frame;
          // unrotated crops start at the top.
          cropHeight2 = previewSize.height - cropHeight1;
        } else {
          cropWidth = Math.min(previewSize.width, previewSize.height * width / height);
          cropHeight1 = Math.min(previewSize.height, height * previewSize.width / width);
          cropHeight2 = 0;
        }

        cropRect = new Rect(0, cropHeight2, cropWidth, cropHeight2 + cropHeight1);
      }
      if (cropRect != null) {
        PhotoCapturer executor = photoCapturer;
        BaseActivity activity = (BaseActivity) getActivity();
        // Adding 360 keeps the result non-negative: camera rotation 90 with device orientation 270
        // gives (90 - 270 + 360) % 360 = 180.
        int finalRotation = (cameraOptions.rotation - uiController.currentOrientation + 360) % 360;
        boolean needStabilize = cameraOptions.stabilize;
        boolean needStabilizeLive = cameraOptions.stabilize
            && takePictureType == TakePictureActivity.TakePictureType.LIVE_AUTHENTICATE;
        TakePictureCallback callback = new TakePictureCallback(TakePictureFragment.this);

        // The save task starts only while the camera is running; otherwise the click does nothing.
        if (executor.cameraHelper.isRunning()) {
          executor.new SavePhotoTask(activity, finalRotation, needStabilize, needStabilizeLive,
              cropRect, callback).execute(new Void[0]);
        }
      }
    }
  };
  private final DebouncedClickListener switchCameraClick = new DebouncedClickListener() {
    @Override public final void onSingleClick() {
      // Ignored while an open is in flight, while the animation is busy, when there is only one
      // camera, or when no surface exists.
      if (switching
          || (cameraAnim != null && cameraAnim.isBusy())
          || cameraCount == 1
          || surfaceHolder == null) {
        return;
      }
      // Cycles through camera indices: with two cameras, 0 becomes 1 and 1 becomes 0.
      int newId = (cameraId + 1) % cameraCount;
      if (newId != cameraId) {
        // Clears the marker set by triggerDoubleClick once the switch it requested is handled.
        if ("doubleClick".equals(switchCameraButton.getTag())) {
          switchCameraButton.setTag(null);
        }
        cameraId = newId;
        switchCamera(
            newId == Camera.CameraInfo.CAMERA_FACING_BACK ? CameraSwitchAnim.ToBack
                : CameraSwitchAnim.ToFront);
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    takePictureType =
        (TakePictureActivity.TakePictureType) getArguments().getSerializable("TakePictureType");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.take_picture_fragment, container, false);

    // Gives up only when the camera feature is missing and no camera is reported as well; the
    // layout is still returned in that case.
    if (!DoutianApp.getInstance()
        .getPackageManager()
        .hasSystemFeature(PackageManager.FEATURE_CAMERA)
        && Camera.getNumberOfCameras() <= 0) {
      ToastUtils.showToast(R.string.video_capture_not_found);
      getActivity().finish();
    } else {
      cameraView = (CameraView) layout.findViewById(R.id.camera_preview);
      takePictureLayout = layout.findViewById(R.id.take_picture_layout);
      flashToggle = (ToggleButton) layout.findViewById(R.id.button_photoflash);
      flashIconToggle = (ToggleButton) layout.findViewById(R.id.button_photoflash_icon);
      closeButton = (ImageButton) layout.findViewById(R.id.button_close);
      beautyButton = (ImageView) layout.findViewById(R.id.button_switch_beauty);
      takePictureButton = layout.findViewById(R.id.take_picture_btn);
      magicEmojiButton = layout.findViewById(R.id.camera_magic_emoji_btn);

      cameraView.setCameraFocusHandler(this);
      closeButton.setOnClickListener(this);
      takePictureButton.setOnClickListener(this);

      screenWidth = DisplayUtils.getScreenWidth(getActivity());
      screenHeight = DisplayUtils.getScreenHeight(getActivity());
      previewWidth = screenWidth;
      // The initial ratio matches the screen (1080x1920 gives 0.5625) until PreviewUpdateRunnable
      // applies the camera's own ratio.
      float ratio = (float) screenWidth / screenHeight;
      cameraView.setRatio(ratio);
      if (cameraAnim != null) {
        cameraAnim.requestLayout();
      }
      cameraView.requestLayout();
      cameraView.getFocusView()
          .setDrawable(getResources().getDrawable(R.drawable.icon_focus));

      SurfaceHolder surfaceHolder = cameraView.getSurfaceView().getHolder();
      // Registering this fragment as the surface callback drives the first camera open, through
      // surfaceCreated.
      surfaceHolder.addCallback(this);
      surfaceHolder.setKeepScreenOn(true);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

      ToggleButton openFlashButton =
          (ToggleButton) layout.findViewById(R.id.button_photoflash);
      openFlashButton.setOnCheckedChangeListener(this);

      cameraHelper = new CameraHelper();

      if (takePictureType != TakePictureActivity.TakePictureType.LIVE_AUTHENTICATE) {
        getActivity().getIntent();
      }
      cameraCount = Camera.getNumberOfCameras();
      cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
      // Live authentication uses the last camera, usually the front one
      cameraId = takePictureType == TakePictureActivity.TakePictureType.LIVE_AUTHENTICATE
          ? cameraCount - 1 : (cameraId >= cameraCount ? 0 : cameraId);

      List<View> mViewsWithAnimation = new LinkedList<>();
      switchCameraButton = (SwitchCameraView) layout.findViewById(R.id.button_switch_camera);
      switchCameraButton.setOnClickListener(this);
      // The switch button joins the rotating views only when a second camera exists; otherwise it
      // is hidden and disabled.
      if (cameraCount > 1) {
        mViewsWithAnimation.add(switchCameraButton);
      } else {
        switchCameraButton.setVisibility(View.INVISIBLE);
        switchCameraButton.setEnabled(false);
        switchCameraButton.setClickable(false);
      }
      mViewsWithAnimation.add(flashIconToggle);
      mViewsWithAnimation.add(beautyButton);
      mViewsWithAnimation.add(magicEmojiButton);

      // RotationManager turns these views with the device and supplies the currentOrientation the
      // shutter uses for the saved photo's rotation.
      uiController =
          new RotationManager(getActivity(), mViewsWithAnimation, Collections.emptyList());

      // Parameters come from the newly built helper's camera; when none are available, this size
      // check is skipped.
      Camera.Parameters parameters = CameraHelper.getSafeParameters(cameraHelper.camera);
      if (parameters != null) {
        // SHARE and SHOOT_IMAGE bound the chosen size by the longer screen side; the other types
        // use the selector's defaults.
        Camera.Size pictureSize = CameraUtils.chooseSize(
            takePictureType != TakePictureActivity.TakePictureType.SHARE
                && takePictureType != TakePictureActivity.TakePictureType.SHOOT_IMAGE
                ? new AreaSizeSelector()
                : new AreaSizeSelector(Math.max(screenWidth, screenHeight)),
            screenWidth, screenHeight, parameters.getSupportedPreviewSizes());

        Camera.Size previewSize = parameters.getPreviewSize();
        // When the current preview size differs from the chosen one, the camera is reopened.
        if (previewSize.width != pictureSize.width || previewSize.height != pictureSize.height) {
          switchCamera(CameraSwitchAnim.None);
        }
      }

      PermissionRequester.request((BaseActivity) getActivity(), Manifest.permission.CAMERA)
          .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    return layout;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The sound pool is released on a background executor and the field is cleared at once, so a
    // later pass finds nothing to release.
    if (photoCapturer != null) {
      PhotoCapturer capturer = photoCapturer;
      if (capturer.soundPool != null) {
        SoundPool soundPool = capturer.soundPool;
        AppExecutors.backgroundExecutor.submit(
            new SoundPoolReleaser(capturer, soundPool)::onRelease);
        capturer.soundPool = null;
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  /**
   * Stops rotation listening and releases the camera; onResume() reverses both.
   */
  @Override public void onPause() {
    super.onPause();
    uiController.setListening(false);
    releaseCamera();
    if (cameraAnim != null && cameraAnim.isBusy()) {
      cameraAnim.cancelAnimations();
    }
  }

  @Override public void onResume() {
    super.onResume();
    uiController.setListening(true);
    // Reopens only when the camera is not running; if the surface does not exist yet, openCamera
    // returns and surfaceCreated opens the camera later.
    if (cameraHelper != null && !cameraHelper.isRunning()) {
      switchCamera(CameraSwitchAnim.None);
    }
  }

  @Override public void onDetach() {
    if (cameraView != null) {
      cameraView.setCameraFocusHandler(null);
    }
    super.onDetach();
  }

  @Override public void surfaceCreated(SurfaceHolder surfaceHolder1) {
    surfaceHolder = surfaceHolder1;
    switchCamera(CameraSwitchAnim.None);
  }

  @Override public void surfaceChanged(SurfaceHolder surfaceHolder1, int format, int width, int height) {

  }

  @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder1) {
    // Only the holder this fragment stored is cleared; a callback for any other holder is ignored.
    if (surfaceHolder == surfaceHolder1) {
      surfaceHolder = null;
      releaseCamera();
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (compoundButton.getId() == R.id.button_photoflash) {
      flashIconToggle.setChecked(isChecked);
      CameraHelper cameraHelper1 = cameraHelper;
      String flashMode = isChecked ? Camera.Parameters.FLASH_MODE_TORCH
          : Camera.Parameters.FLASH_MODE_OFF;
      String prevFlashMode = cameraHelper1.flashMode;
      // The mode change runs on the camera executor with the previous mode. The field is updated
      // right after posting, so the next toggle passes this mode as the previous one.
      CameraHelper.executor.execute(new FlashModeTask(cameraHelper1, flashMode, prevFlashMode));
      cameraHelper1.flashMode = flashMode;
      cameraHelper.setPreviewCallback(photoCapturer);
    }
  }

  @Override public void onClick(View view) {
    android.support.v4.app.FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (view.getId() == R.id.left_btn || view.getId() == R.id.button_close) {
      activity.finish();
    } else if (view.getId() == R.id.button_switch_camera_wrapper
        || view.getId() == R.id.button_switch_camera) {
      switchCameraClick.onClick(view);
    } else if (view.getId() == R.id.take_picture_btn) {
      takePictureClick.onClick(view);
    }
  }

  @Override public io.reactivex.Observable<Boolean> focusOnArea(Rect area) {
    final CameraHelper helper = this.cameraHelper;
    // Focusing runs on the camera executor and the result is delivered on the main thread; the
    // helper is captured when focusOnArea is called.
    return io.reactivex.Observable.fromCallable(() -> {
      return helper.autoFocus(area);
    })
        .subscribeOn(Schedulers.from(CameraHelper.executor))
        .observeOn(AndroidSchedulers.mainThread());
  }

  @Override public void triggerDoubleClick() {
    // Acts only when the switch button is shown and enabled. The tag marks the click as coming
    // from a double tap, and switchCameraClick clears it.
    if (switchCameraButton.getVisibility() == View.VISIBLE && switchCameraButton.isEnabled()) {
      switchCameraButton.setTag("doubleClick");
      switchCameraButton.performClick();
    }
  }

  private void switchCamera(CameraSwitchAnim anim) {
    // With no animation chosen, any animated previews are hidden and the camera is reopened
    // directly.
    if (anim == null || anim == CameraSwitchAnim.None) {
      if (cameraAnim != null) {
        cameraAnim.hidePreviews();
      }
      releaseCamera();
      openCamera();
    } else if (cameraAnim != null) {
      if (cameraAnim.isBusy()) {
        return;
      }
      cameraAnim.hidePreviews();
      new CameraSwitchState(TakePictureFragment.this, anim);
      releaseCamera();
      openCamera();
    } else {
      releaseCamera();
      openCamera();
    }
  }

  void releaseCamera() {
    if (cameraHelper != null) {
      cameraHelper.release();
    }
  }

  private void openCamera() {
    android.support.v4.app.FragmentActivity activity = getActivity();
    // Needs both an attached activity and a live surface; surfaceCreated and onResume call in
    // again later.
    if (activity == null || surfaceHolder == null) {
      return;
    }
    switching = true;
    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    CameraHelper.Options options = new CameraHelper.Options();
    // Converts the display rotation into the preview rotation for this camera;
    // PreviewUpdateRunnable and the shutter crop read it back.
    options.rotation = CameraUtils.getCameraDisplayOrientation(rotation, cameraId);
    options.cameraIndex = cameraId;
    options.photoMode = true;
    boolean unlimitedSize = false;
    boolean useMaxMinSize = true;
    // Live authentication has no preview size limit, except on the Xiaomi MI 2SC
    if (takePictureType == TakePictureActivity.TakePictureType.LIVE_AUTHENTICATE
        && !"Xiaomi(MI 2SC)".equalsIgnoreCase(DoutianApp.deviceModel)) {
      unlimitedSize = true;
      useMaxMinSize = false;
    }

    // These three types request a 1280x720 aspect and a full-screen preview, which also sets the
    // size limit below to 1280.
    if (takePictureType == TakePictureActivity.TakePictureType.SHARE
        || takePictureType == TakePictureActivity.TakePictureType.SHOOT_IMAGE
        || takePictureType == TakePictureActivity.TakePictureType.SEND_IMAGE) {
      options.aspectWidth = 1280;
      options.aspectHeight = 720;
      cameraView.setIsFullScreen(true);
    }
    try {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, cameraInfo);
      // Stabilization is requested only for the front-facing camera; if reading the camera info
      // throws, it stays off.
      options.stabilize = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    } catch (RuntimeException e) {
      e.printStackTrace();
      options.stabilize = false;
    }

    // The size limit is Integer.MAX_VALUE when unlimited; otherwise it is the larger aspect side,
    // e.g. max(1280, 720) = 1280.
    io.reactivex.Observable<Camera> cameraOpen = cameraHelper.openCameraAsync(surfaceHolder, options,
        new AreaSizeSelector(useMaxMinSize,
            unlimitedSize ? Integer.MAX_VALUE : Math.max(options.aspectWidth, options.aspectHeight)));
    // Success and failure go to the two consumers, which write their results back into this
    // fragment.
    cameraOpen.subscribe(new CameraOpenConsumer(TakePictureFragment.this, options),
        new CameraErrorConsumer(TakePictureFragment.this));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Built after onCreateView so that it wraps the cameraHelper created there.
    photoCapturer = new PhotoCapturer(cameraHelper);
  }

  @Override public void onDestroy() {
    if (cameraAnim != null) {
      cameraAnim.cancelAnimations();
    }
    super.onDestroy();
  }

  @Override public String getPageName() {
    return "TAKE_PHOTO";
  }

  @Override public Bundle getPageParams() {
    return null;
  }
}
