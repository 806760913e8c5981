/*
 * Base presenter for note list screens. Each subclass supplies a PageList through createLoader,
 * and this class drives loading, display and EventBus-driven updates. attachView registers for
 * events and detachView unregisters, so the handlers run on the main thread only while a view is
 * attached. reload replaces the loader, listens for its finish or error and starts a refresh. The
 * event handlers then change notes in the loader's items in place and show them again when
 * something matched.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.eventBus.CollectRefreshEvent;
import com.obvovan.doutian.eventBus.CommentsEvent;
import com.obvovan.doutian.eventBus.FollowChangeEvent;
import com.obvovan.doutian.eventBus.NoteChangedEvent;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.event.LaunchState;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.NotesView;
import com.velbeno.pagelist.listener.PageLoadListener;
import com.velbeno.retrofit.PageList;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NoteListPresenter extends BasePresenter<NotesView> {
    /**
     * Set by subclasses that want a reload when a changed note is missing from the list.
     */
    boolean autoRefresh;
    public PageList<?, Note> loader;
    protected String tag = "";

    public abstract PageList<?, Note> createLoader();

    @Override
    public final void attachView(NotesView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void detachView() {
        EventBus.getDefault().unregister(this);
        if (this.view != null) {
            this.view.showNotesEmpty();
        }
        super.detachView();
    }

    /**
     * The view first receives the current notes, which come from the previous loader or are empty,
     * before the new loader is created.
     */
    public final void reload() {
        ((NotesView) this.view).showNotes(currentNotes());
        this.view.showNotesError();
        this.loader = createLoader();
        PageList<?, Note> currentLoader = this.loader;
        PageLoadListener listener = new PageLoadListener() {
            @Override
            public final void onFinishLoading() {
                if (NoteListPresenter.this.view != null) {
                    NoteListPresenter.this.view.hideNotes();
                }
                if (NoteListPresenter.this.view != null) {
                    ((NotesView) NoteListPresenter.this.view).showNotes(NoteListPresenter.this.currentNotes());
                }
            }

            @Override
            public final void onError() {
                if (NoteListPresenter.this.view != null) {
                    NoteListPresenter.this.view.hideNotes();
                    NoteListPresenter.this.view.showNotesEmpty();
                }
                if (NoteListPresenter.this.view != null && NoteListPresenter.this.currentNotes().isEmpty()) {
                    NoteListPresenter.this.view.showNotesLoading();
                }
            }
        };
        // Registered before refresh so that completion of the first page reaches this listener.
        currentLoader.listeners.add(listener);
        this.loader.refresh();
    }

    /**
     * Never returns null: a missing loader or empty items yields a new empty list, and changes
     * made to that list do not reach the loader.
     */
    final List<Note> currentNotes() {
        return (this.loader == null || CollectionUtils.isEmpty(this.loader.getItems())) ? new ArrayList<>() : this.loader.getItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeriesFeedUpdateEvent(LaunchState launchState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteChanged(NoteChangedEvent event) {
        List<Note> list;
        boolean changed = false;
        if (this.loader != null) {
            list = this.loader.getItems();
        } else {
            list = null;
        }
        // A null event note or a missing loader leaves changed false, so only the refresh branch
        // can run.
        if (event.note == null || list == null) {
            changed = false;
        } else {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Note next = (Note) it.next();
                // Only the first note with a matching id is synced, then the loop stops.
                if (DeviceUtils.isEqual(event.note.getNoteId(), next.getNoteId())) {
                    changed = true;
                    next.syncData(event.note);
                    break;
                }
            }
        }
        // A note not found in the list triggers a reload when the event asks for it.
        if (!changed && event != null && event.needRefresh && this.autoRefresh && this.loader != null) {
            this.view.showNotesError();
            this.loader.refresh();
        } else if (changed && this.view != null) {
            ((NotesView) this.view).showNotes(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(FollowChangeEvent event) {
        // currentNotes never returns null, so this check only filters out a null event; every note
        // by that user gets the new relation, not just the first.
        if (event != null && currentNotes() != null) {
            String userId = event.userId;
            boolean changed = false;
            for (Note next : currentNotes()) {
                if (DeviceUtils.isEqual(userId, next.getUserId())) {
                    next.mUserInfo.mRelation = event.relation;
                    changed = true;
                }
            }
            if (changed && this.view != null) {
                ((NotesView) this.view).showNotes(currentNotes());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEvent(final CollectRefreshEvent event) {
        boolean changed = false;
        if (event != null && currentNotes() != null) {
            // A copy is searched and edited so that the removal does not happen while iterating
            // the loader's own list.
            List<Note> list = new ArrayList<>(currentNotes());
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                final Note next = (Note) it.next();
                if (DeviceUtils.isEqual(event.noteId, next.getNoteId())) {
                    list.remove(next);
                    // Copy the remaining notes back into the loader's own item list.
                    PageList<?, Note> currentLoader = this.loader;
                    // The list is cleared and refilled rather than replaced, so the loader keeps
                    // the same list object.
                    if (currentLoader.items != null && currentLoader.items.size() > 0) {
                        currentLoader.items.clear();
                    }
                    currentLoader.items.addAll(list);
                    changed = true;
                    // Breaking right after removing from list keeps its iterator from advancing
                    // again.
                    break;
                }
            }
            if (changed && this.view != null) {
                ((NotesView) this.view).showNotes(currentNotes());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsEvent(CommentsEvent event) {
        boolean changed = false;
        if (event.note != null) {
            List<Note> list = currentNotes();
            for (Note next : list) {
                // No note data changes here; a matching note only causes the current list to be
                // shown again so the view can redraw it.
                if (DeviceUtils.isEqual(next.getNoteId(), event.note.getNoteId())) {
                    changed = true;
                }
            }
            if (changed && this.view != null) {
                ((NotesView) this.view).showNotes(list);
            }
        }
    }
}
