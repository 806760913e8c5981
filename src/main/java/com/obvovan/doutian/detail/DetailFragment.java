/*
 * Shows one note's detail screen: a header plus a comment list in a RecyclerView, a top bar that
 * fades in as the header scrolls away, and a bottom bar for like, dislike, comment and collect.
 * onCreateView must run first: it binds the views, requests the note (from the intent's Note or
 * its ids), attaches the comment presenter and registers with EventBus. onDestroyView undoes each
 * of those steps. In between, clicks, network callbacks and EventBus events all change the shared
 * note field, then call refreshBottomBar or refreshAll to redraw from it.
 */
package com.obvovan.doutian.detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.collect.AddCollectFragment;
import com.obvovan.doutian.detail.comment.CommentAdapter;
import com.obvovan.doutian.detail.comment.CommentPresenter;
import com.obvovan.doutian.detail.comment.CommentListPresenter;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.eventBus.CollectEvent;
import com.obvovan.doutian.eventBus.CollectFolderChangedEvent;
import com.obvovan.doutian.eventBus.CommentsEvent;
import com.obvovan.doutian.eventBus.FollowChangeEvent;
import com.obvovan.doutian.eventBus.NoteChangedEvent;
import com.obvovan.doutian.interaction.CollectErrorConsumer;
import com.obvovan.doutian.interaction.NoteEventConsumer;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.stats.StatEvents;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.image.KwaiImageView;
import com.obvovan.mvp.view.ItemListView;
import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.PaddingRunnable;
import com.obvovan.util.ToastUtils;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.widget.RecyclerViewPositionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends BaseLogFragment implements ItemListView<QComment> {
  /**
   * Intent keys: either a whole serialized Note under NOTE_EXTRA, or a user id and note id as
   * strings for fetching it.
   */
  public static String NOTE_EXTRA = "detail_note", USER_ID_EXTRA = "detail_userId", NOTE_ID_EXTRA = "detail_noteId";
  /**
   * Passed to loadNoteDetail: TYPE_BY_NOTE when the intent already carried a Note, TYPE_BY_ID when
   * only ids were available or a reload is needed.
   */
  public static int TYPE_BY_NOTE = 1, TYPE_BY_ID = 2;

  @BindView(R.id.top_layout)
  View mTopLayout;
  @BindView(R.id.detail_top_bg)
  View mTopBg;
  @BindView(R.id.follow_button_title)
  View mTopFollow;
  @BindView(R.id.avatar_top)
  KwaiImageView mTopAvator;
  @BindView(R.id.right_btn)
  ImageButton mRightBtn;
  @BindView(R.id.left_btn)
  ImageButton mLeftBtn;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.bottom_op_layout)
  View mBottomOpLayout;
  @BindView(R.id.bottom_like)
  TextView mBottomlike;
  @BindView(R.id.like_image)
  View mLikeImage;
  @BindView(R.id.bottom_dislike)
  TextView mBottomDislike;
  @BindView(R.id.dislike_image)
  View mDisLikeImage;
  @BindView(R.id.collect_image)
  View mCollectImage;
  @BindView(R.id.bottom_comment)
  TextView mBottomComment;
  @BindView(R.id.bottom_collect)
  TextView mBottomCollect;

  @BindView(R.id.collect_success)
  View mCollectSuccess;
  @BindView(R.id.collect_icon)
  KwaiImageView mCollectSuccessFolderImage;
  @BindView(R.id.collect_folder_name)
  TextView mCollectSuccessFolderName;
  /**
   * Adapter position mapped to the last measured pixel height of the first one or two visible
   * children, filled in onScrolled. Being static, it is shared by all instances and outlives the
   * fragment.
   */
  static final Map<Integer, Integer> ITEM_HEIGHTS = new HashMap<>();
  /**
   * The header's fill view; its on-screen y drives the top bar fade in onScrolled. It stays null
   * until setupHeaderAndList runs, and until then the fade is skipped.
   */
  View fillView;
  private DetailHeaderLayout headerLayout;
  public CommentAdapter commentAdapter;
  private RecyclerView.OnScrollListener scrollListener;
  private CollectSuccessHandler collectSuccessHandler;
  /**
   * How long the collect-success banner stays up before CollectSuccessHandler hides it, in
   * milliseconds.
   */
  private final int DISMISS_DELAY_MS = 3000;
  private Unbinder unbinder;

  Note note;
  CommentPresenter commentDialog;
  private CommentListPresenter commentPresenter;
  /**
   * Set while a like or dislike request is in flight, so repeated taps are ignored until its
   * success or error callback clears it.
   */
  private boolean actionPending;
  AddCollectFragment addCollectFragment;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.detail_fragment, container, false);
    // 消费所有触摸事件
    root.setOnTouchListener(SwallowTouchListener.INSTANCE);
    unbinder = ButterKnife.bind(this, root);
    Intent intent = getActivity() != null ? getActivity().getIntent() : null;
    if (intent != null) {
      note = (Note) intent.getSerializableExtra(NOTE_EXTRA);
      // With a Note in the intent its ids are turned into strings for the request, and setupNote
      // below can draw at once. Otherwise only the ids are known and the note is fetched.
      if (note != null) loadNoteDetail(note.getUserId() + "", note.getNoteId() + "", TYPE_BY_NOTE);
      else
        loadNoteDetail(intent.getStringExtra(USER_ID_EXTRA), intent.getStringExtra(NOTE_ID_EXTRA), TYPE_BY_ID);
    }

    if (null == commentPresenter) {
      commentPresenter = new CommentListPresenter();
    }
    // Guarded so a presenter that survived a previous view is not attached twice.
    if (!commentPresenter.isViewAttached()) {
      commentPresenter.attachView(this);
    }
    // Only drawn immediately when the intent carried the note; otherwise the header and list are
    // not built here.
    if (note != null) setupNote();
    mRecyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0) != null) {
          RecyclerViewPositionHelper layoutHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
          int firstPosition = layoutHelper.findFirstVisibleItemPosition();

          int lastPosition = layoutHelper.findLastVisibleItemPosition();

          // Records the height of the first visible child under its adapter position, and the
          // second child's when more than one is laid out.
          ITEM_HEIGHTS.put(firstPosition, recyclerView.getChildAt(0).getHeight());
          if (lastPosition > 1 && recyclerView.getChildCount() > 1) {
            ITEM_HEIGHTS.put(firstPosition + 1, recyclerView.getChildAt(1).getHeight());

          }
        }

        // 根据头部填充区的位置调整顶部栏透明度和按钮样式
        int[] location = new int[2];
        if (fillView != null) {
          fillView.getLocationOnScreen(location);
          if (location[1] < topLayoutHeight) {
            // Alpha grows as the fill view rises under the top bar. With topLayoutHeight 200: y =
            // 50 gives 0.75, and the button style is left as it was. y = 10 gives 0.95, which
            // switches to dark buttons, shows the avatar and possibly the follow button.
            float alpha = (float) (topLayoutHeight - location[1]) / topLayoutHeight;
            mTopBg.setAlpha(alpha);
            mTopBg.setVisibility(View.VISIBLE);
            if (alpha >= 0.9) {
              mLeftBtn.setBackgroundResource(R.drawable.back_black_normal_selector);
              mRightBtn.setBackgroundResource(R.drawable.detail_operate_black_selector);
              mTopAvator.setVisibility(View.VISIBLE);
              updateFollowButton(View.VISIBLE);
            } else if (alpha <= 0.1) {
              mLeftBtn.setBackgroundResource(R.drawable.back_black_white_selector);
              mRightBtn.setBackgroundResource(R.drawable.detail_operate_selector);
              mTopAvator.setVisibility(View.GONE);
              updateFollowButton(View.GONE);
            }
          } else if (location[1] > topLayoutHeight) {
            mTopBg.setAlpha(0);
            mTopBg.setVisibility(View.GONE);
            mTopAvator.setVisibility(View.GONE);
            updateFollowButton(View.GONE);
            mLeftBtn.setBackgroundResource(R.drawable.back_black_white_selector);
            mRightBtn.setBackgroundResource(R.drawable.detail_operate_selector);
          }
        }
      }
    });

    ((View) mLeftBtn.getParent()).post(new PaddingRunnable(mLeftBtn, 10, 10, 10, 10));
    mLeftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    // Guarded because EventBus rejects registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // 获取顶部栏高度，用于滚动时计算顶部栏透明度
    ViewTreeObserver vto = root.getViewTreeObserver();
    // topLayoutHeight is 0 until the first layout pass. The listener removes itself so the height
    // is measured only once, using the older removal method below API 16.
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      @Override
      public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        topLayoutHeight = mTopLayout.getHeight();
      }
    });
    return root;
  }

  /**
   * Builds the header and comment list for the current note, then fills every view from it. The
   * right button is made visible only when the logged-in user is the note's author.
   */
  void setupNote() {
    setupHeaderAndList();
    // 显示用户的操作按钮
    if (DoutianApp.currentUser.isLogined()) {
      if (note != null && note.getUserId().equals(String.valueOf(DoutianApp.currentUser.getUserId())))
        mRightBtn.setVisibility(View.VISIBLE);
    }
    refreshAll();
  }

  /**
   * Creates the header and an adapter with an empty comment list; the comments arrive later
   * through showItems. The header is installed as the adapter's header view.
   */
  private void setupHeaderAndList() {
    headerLayout = new DetailHeaderLayout(getContext());
    headerLayout.setFragment(this);
    commentAdapter = new CommentAdapter(getContext(), new ArrayList<QComment>(), note, this);
    DisplayUtils.getScreenWidth();
    DisplayUtils.dip2px(16f);
    DisplayUtils.dip2px(7.5f);
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    headerLayout.setLayoutParams(lp);
    commentAdapter.setHeaderView(headerLayout);
    fillView = headerLayout.mFill;

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Spacing by adapter position: 0 gets no top gap, 1 and 2 get a 10dp top gap, and the last
        // item from position 3 on gets a 25dp bottom gap. For example, with 5 items, position 4
        // gets the bottom gap.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
          outRect.top = 0;
        } else if (position == 1 || position == 2) {
          outRect.top = DisplayUtils.dip2px(10f);
        } else {
          if (commentAdapter != null && position == commentAdapter.getItemCount() - 1) {
            outRect.bottom = DisplayUtils.dip2px(25f);
          } else {
            outRect.top = 0;
          }
        }
      }
    });
    mRecyclerView.setAdapter(commentAdapter);
  }

  @Override
  public final void onDestroyView() {
    // Detaches the presenter before the view goes away, so later results are not delivered to a
    // destroyed view.
    if (commentPresenter != null && commentPresenter.isViewAttached()) commentPresenter.detachView();
    super.onDestroyView();
    if (mRecyclerView != null && scrollListener != null)
      mRecyclerView.removeOnScrollListener(scrollListener);
    if (unbinder != null) unbinder.unbind();
    if (collectSuccessHandler != null) {
      // Drops a pending banner dismissal, since its message targets views that are being unbound.
      collectSuccessHandler.removeMessages(0);
      collectSuccessHandler = null;
    }
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this);
  }

  int topLayoutHeight = 0;

  public static DetailFragment newInstance() {
    return new DetailFragment();
  }

  static boolean isAlwaysTrue() {
    return true;
  }

  /**
   * The title follow button shows only when the avatar is being shown and the author is not
   * already followed; in every other case it is hidden.
   */
  private void updateFollowButton(int titleAvatorVisible) {
    if (titleAvatorVisible == View.VISIBLE
            && note != null && note.mUserInfo != null && !UserInfo.isFollowed(note.mUserInfo.mRelation))
      mTopFollow.setVisibility(View.VISIBLE);
    else mTopFollow.setVisibility(View.GONE);
  }

  private void updateAvatar() {
    // Skips binding when there is no head URL, leaving whatever the avatar view already shows.
    if (note != null && note.mUserInfo != null && !DeviceUtils.isEmpty(note.mUserInfo.mHeadUrl))
      mTopAvator.bindUrl(note.mUserInfo.mHeadUrl);
  }

  /**
   * Redraws everything from the current note and hands it to the comment presenter. It needs
   * commentAdapter to exist, so setupHeaderAndList must have run, and the host must be a
   * BaseActivity for dismissLoading.
   */
  private void refreshAll() {
    if (headerLayout != null) {
      headerLayout.reset();
      headerLayout.setNote(note);
    }
    refreshBottomBar();
    updateAvatar();
    commentPresenter.setNote(note);
    commentAdapter.notifyDataSetChanged();
    ((BaseActivity) getActivity()).dismissLoading();
    KanasLogger.logNoteDetail(note);
  }

  @Override
  public void showItems(List<QComment> items) {
    // The header gets the note again so it stays in step with the comment list it sits on.
    if (headerLayout != null)
      headerLayout.setNote(note);
    commentAdapter.setComments(items);
    commentAdapter.notifyDataSetChanged();
  }

  @Override
  public void showEmpty() {
  }

  @Override
  public void onLoadComplete() {
  }

  public void showError() {
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @OnClick(R.id.right_btn)
  public void rightClick() {
    // Reads note and its user info without null checks, so this button must only be usable once a
    // note is loaded.
    String noteId = note.getNoteId();
    String authorId = note.getUserId();
    Bundle bundle = new Bundle();
    bundle.putString("note_id", noteId);
    bundle.putString("author_id", authorId);
    KanasLogger.sendEventWithParams("CLICK_MORE", bundle);
    if (DoutianApp.currentUser.isLogined()) {
      // fromMe compares the note author's id with the logged-in user's id, and decides which
      // options the pop-up offers.
      boolean fromMe = note.mUserInfo.mUserId.equals(String.valueOf(DoutianApp.currentUser.mUserId));
      final BottomPopFragment f = BottomPopFragment.newForNote(note, fromMe);
      f.deleteListener = new BottomPopFragment.OnDeleteListener() {
        @Override
        public void onDeleted() {
          // Deleting the note from the pop-up closes the whole screen, since there is nothing left
          // to show.
          getActivity().finish();
        }
      };
      FragmentManager fragmentManager = getFragmentManager();
      f.show(fragmentManager, "operate");
    } else Navigator.openLogin(getContext());
  }

  @OnClick({R.id.avatar_top})
  public void userClick() {
    if (note != null) Navigator.openUserProfile(getContext(), note.getUserId());
  }

  @OnClick(R.id.bottom_like)
  public void likeClick() {
    if (NoteUserActions.requireLogin(getContext())) return;
    if (note == null || actionPending) return;

    // Logged from the state before the toggle: an already-liked note logs an undo.
    if (note.isLike()) StatEvents.logNote(null, note, "NOTE_UNDO_LIKE");
    else StatEvents.logNote(null, note, "NOTE_LIKE");

    actionPending = true;
    // The boolean selects like (true) or dislike (false). On success only the bottom bar is
    // redrawn, from the note that likeNote updated.
    new NoteUserActions().likeNote(getContext(), note, true, new NoteUserActions.ResultCallback() {
      @Override
      public void onSuccess(Object data) {
        actionPending = false;
        refreshBottomBar();
      }

      @Override
      public void onError(Object errorData) {
        actionPending = false;
      }
    });
  }

  @OnClick(R.id.bottom_dislike)
  public void dislikeClick() {
    // Logged before the login check, so the event is sent even when the tap only leads to the
    // login screen.
    KanasLogger.sendEvent("NOTE_DISLIKE");
    if (NoteUserActions.requireLogin(getContext())) return;
    if (note == null || actionPending) return;
    actionPending = true;
    new NoteUserActions().likeNote(getContext(), note, false, new NoteUserActions.ResultCallback() {
      @Override
      public void onSuccess(Object data) {
        actionPending = false;
        refreshBottomBar();
      }

      @Override
      public void onError(Object errorData) {
        actionPending = false;
      }
    });
  }

  /**
   * Redraws the counts and selected states from note. The collect icon is selected only when
   * mCollectStatus is 1, and the header's comment count is refreshed along with the bar.
   */
  public final void refreshBottomBar() {
    if (note != null) {
      mBottomlike.setText(DoutianApp.getInstance().getString(R.string.detail_bottom_like, note.getLikeCount()));
      mLikeImage.setSelected(note.isLike());
      mBottomDislike.setText(DoutianApp.getInstance().getString(R.string.detail_bottom_dislike, note.getDislikeCount()));
      mDisLikeImage.setSelected(note.isDisLike());
      mCollectImage.setSelected(note.mCollectStatus == 1);
      mBottomComment.setText(DoutianApp.getInstance().getString(R.string.detail_bottom_comment, note.getComment()));
      if (headerLayout != null)
        headerLayout.updateCommentCount();
      mBottomCollect.setText(DoutianApp.getInstance().getString(R.string.detail_bottom_collect, note.getCollectCount()));
    }
  }

  /**
   * A changed copy of this note replaces the current one and redraws everything. needRefresh
   * additionally refetches it by id.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPublishNote(NoteChangedEvent event) {
    if (event.note != null && note != null && DeviceUtils.isEqual(note.getNoteId(), event.note.getNoteId())) {
      note = event.note;
      refreshAll();
    }
    if (event.needRefresh && note != null && !DeviceUtils.isEmpty(note.getNoteId())) {
      // reload note
      loadNoteDetail(note.getUserId(), note.getNoteId(), TYPE_BY_ID);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFollowEvent(FollowChangeEvent event) {
    // Matches on the author's id, so a follow change for that user updates this screen whatever
    // triggered it.
    if (event != null && note != null && DeviceUtils.isEqual(note.getUserId(), event.userId)) {
      note.mUserInfo.mRelation = event.relation;
      DetailHeaderLayout header = headerLayout;
      if (header != null && header.followPresenter != null) {
        // Rebinds the header's follow control to the header's own note, then recalculates the
        // title follow button for the current avatar visibility.
        header.followPresenter.bindUser(header.note.mUserInfo, header.getContext());
      }
      updateFollowButton(mTopAvator.getVisibility());
    }
  }

  /**
   * Toggles the collect state of the current note. With info it collects into that folder; with
   * null it uncollects.
   */
  private void collectNote(final CollectInfo info) {
    if (NoteUserActions.requireLogin(getContext())) return;
    // Requests the opposite of the current state: 1 (collected) becomes 0, and anything else
    // becomes 1.
    final int status = note.mCollectStatus == 1 ? 0 : 1;
    final Note targetNote = note;
    NoteUserActions.ResultCallback callback = new NoteUserActions.ResultCallback() {
      @Override
      public void onSuccess(Object data) {
        // The local state and count change only after the server call succeeds.
        note.mCollectStatus = status;
        if (status == 1) {
          note.setCollectCount(note.getCollectCount() + 1);

          if (info != null) {
            // The banner shows the note's first image and the folder title; tapping it goes
            // through CollectClickListener with the folder info.
            mCollectSuccess.setVisibility(View.VISIBLE);
            String coverImg = "";
            if (note != null && note.getNoteImages() != null && note.getNoteImages().size() > 0)
              coverImg = note.getNoteImages().get(0).mImageUrl;
            mCollectSuccessFolderImage.bindUrl(coverImg);
            mCollectSuccessFolderName.setText(info.mTitle);
            mCollectSuccess.setOnClickListener(new CollectClickListener(DetailFragment.this, info));
            if (collectSuccessHandler == null)
              collectSuccessHandler = new CollectSuccessHandler();
            // Schedules message 0 to hide the banner after DISMISS_DELAY_MS. The handler is
            // created lazily and reused.
            collectSuccessHandler.sendEmptyMessageDelayed(0, DISMISS_DELAY_MS);
          }
        } else {
          // Clamped so the count never goes below zero: a count of 0 stays 0 rather than becoming
          // -1.
          note.setCollectCount(Math.max(0, note.getCollectCount() - 1));
          if (mCollectSuccess.getVisibility() == View.VISIBLE) {
            mCollectSuccess.setVisibility(View.GONE);
            if (collectSuccessHandler != null)
              collectSuccessHandler.removeMessages(0);
          }
        }
        // Posted for both collect and uncollect; on uncollect info is null.
        EventBus.getDefault().post(new CollectFolderChangedEvent(info, true));
        refreshBottomBar();
      }

      @Override
      public void onError(Object errorData) {

      }
    };
    // Uncollecting sends an empty folder id, since no folder is chosen.
    String info_id = info != null ? info.mId : "";
    DoutianApp.getApiService().collect(targetNote.getNoteId() , targetNote.getUserId(), info_id, status)
            .map(new ResponseMapper<>())
            .subscribe(new NoteEventConsumer(callback, targetNote, status), new CollectErrorConsumer(callback));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCollect(final CollectEvent event) {
    // Only the detail on screen collects; ones further back in the task keep their notes as they are.
    if (event.collectInfo == null || !isResumed()) return;
    // A new folder is created first, and its returned id and owner are stored before collecting
    // into it.
    if (event.needCreate) {
      NoteUserActions.createCollect2(event.collectInfo, new NoteUserActions.ResultCallback() {
        @Override
        public void onSuccess(Object data) {
          // The folder id comes from the create call's result, taken as its string form.
          event.collectInfo.mId = String.valueOf(data);
          event.collectInfo.mUserId = String.valueOf(DoutianApp.currentUser.getUserId());
          collectNote(event.collectInfo);
        }

        @Override
        public void onError(Object errorData) {
          // Only a non-null error is shown as a toast.
          if (errorData != null) ToastUtils.showToast(errorData.toString());
        }
      });
    } else collectNote(event.collectInfo);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCommentsEvent(CommentsEvent event) {
    // Only the bottom bar is redrawn here, and only when the event is for the note on screen.
    if (event.note != null && note != null) {
      if (DeviceUtils.isEqual(note.getNoteId(), event.note.getNoteId())) {
        refreshBottomBar();
      }
    }
  }

  @OnClick(R.id.bottom_collect)
  public void collectClick() {
    KanasLogger.sendEvent("COLLECT");
    if (NoteUserActions.requireLogin(getContext())) return;
    if (note == null) return;
    // An uncollected note opens the folder chooser; an already collected note is uncollected
    // directly with no folder.
    if (note.mCollectStatus != 1) {
      FragmentManager fragmentManager = getFragmentManager();
      addCollectFragment = AddCollectFragment.newInstance(note.getNoteId());
      addCollectFragment.show(fragmentManager, "share");
    } else {
      collectNote(null);
    }
  }

  @OnClick(R.id.bottom_comment)
  public void commentClick() {
    KanasLogger.sendEvent("CLICK_BOTTOM_COMMENT_BUTTON");
    showCommentDialog();
  }

  /**
   * Does nothing beyond the login prompt when the user is not logged in. Otherwise it opens the
   * editor with empty text, creating the CommentPresenter for this note on first use.
   */
  public final void showCommentDialog() {
    if (!NoteUserActions.requireLogin(getContext())) {
      if (commentDialog == null) commentDialog = new CommentPresenter(this, note);
      commentDialog.showCommentEditor("");
    }
  }

  /**
   * Same lazy creation as showCommentDialog, but without the login check, so callers always get a
   * presenter.
   */
  public final CommentPresenter getCommentDialog() {
    if (commentDialog == null) commentDialog = new CommentPresenter(this, note);
    return commentDialog;
  }

  /**
   * Redraws the bottom bar, the list rows and the header, each only if it exists.
   */
  final void refreshViews() {
    refreshBottomBar();
    if (commentAdapter != null)
      commentAdapter.notifyDataSetChanged();
    if (headerLayout != null)
      headerLayout.refresh();
  }

  private void loadNoteDetail(String userId, String noteId, final int type) {
    // Fetches the note by user id and note id and maps the response. The result goes to
    // NoteDetailConsumer with this fragment and the load type; failures go to ErrorToastConsumer.
    DoutianApp.getApiService().getNoteDetail(userId, noteId).map(new ResponseMapper<>())
            .subscribe(new NoteDetailConsumer(this, type), new ErrorToastConsumer() {
              @Override
              public void accept(Throwable self) throws Exception {
                super.accept(self);
              }
            });
  }

  @OnClick(R.id.follow_button_title)
  void followClick() {
    if (note != null && note.mUserInfo != null) {
      Bundle bundle = new Bundle();
      NoteUserActions.toggleFollow(getContext(), bundle, note.mUserInfo, new NoteUserActions.FollowCallback() {
        @Override
        public void onRelationChanged(UserInfo userInfo) {
          // The new relation is written into the note's user info and the button is hidden at
          // once. onComplete then recalculates its visibility from that relation.
          note.mUserInfo.mRelation = userInfo.mRelation;
          mTopFollow.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {
          updateFollowButton(mTopAvator.getVisibility());
        }
      });
    }
  }

  @Override
  public String getPageName() {
    // Page name used for logging this screen.
    return "NOTE_DETAIL";
  }


  @Override
  public Bundle getPageParams() {
    Bundle params = new Bundle();
    // Uses "0" for both ids when no note has loaded yet.
    params.putString("note_id", (note != null ? note.getNoteId() : "0"));
    params.putString("author_id", (note != null ? note.getUserId() : "0"));
    return params;
  }

  /**
   * Runs on the thread that created it and hides the collect-success banner when the delayed
   * message arrives. If the view was unbound or the banner is already hidden, it does nothing.
   */
  final class CollectSuccessHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      if (mCollectSuccess != null && mCollectSuccess.getVisibility() == View.VISIBLE) {
        mCollectSuccess.setVisibility(View.GONE);
      }
    }
  }
}
