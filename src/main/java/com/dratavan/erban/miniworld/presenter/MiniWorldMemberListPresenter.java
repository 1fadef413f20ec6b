/*
 * Pages through members of a world (memberType 0) or of its group chat (memberType 1), searches
 * them, and removes them, pushing results to a MiniWorldMemberView. memberType picks the model
 * call for every operation, so setMemberType must run before loading, searching or removing; any
 * other value sends no request at all. page is shared by loading and searching: a refresh or a
 * search resets it to 1, and each successful load moves it forward. refreshMembers is the entry
 * point that picks plain paging or a keyword search from the stored searchKeyword.
 */
package com.dratavan.erban.miniworld.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.dratavan.erban.mvp.MiniWorldMemberView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

public class MiniWorldMemberListPresenter extends BaseMvpPresenter<MiniWorldMemberView> {
    /**
     * Next page to request, starting at 1; only a successful load moves it forward, so after a
     * failed request the next call asks for the same page again.
     */
    private int page = 1;


    private byte memberType = 0;//0-小世界成员 1-群聊成员


    public void setMemberType(byte type) {
        memberType = type;
    }


    public void loadMembers(long id, final boolean refresh) {
        // A refresh restarts at the first page; otherwise the request uses the page the last
        // success left, e.g. after two successful loads it asks for page 3.
        if (refresh) page = 1;
        if (memberType == 0) {
            // Pages are fixed at 20 records, and the subscription ends when the presenter reaches
            // DESTROY, so no view call happens after that.
            MiniWorldModel.getInstance().getMemberList(id, page, 20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo o, String s) {
                            // The callback branches on s: null means the request succeeded and o
                            // holds the page, otherwise s is the error text.
                            super.accept(o, s);
                            if (s == null) {
                                int total = o.getTotal();
                                // Only the first page reports the total count, so the count is set
                                // once per refresh and not again on later pages.
                                if (refresh) {
                                    mMvpView.showCount(total);
                                }

                                List<MiniWorldMemberListMemberInfo> records = o.getRecords();
                                if (refresh) {
                                    mMvpView.appendMembers(records);
                                } else {
                                    mMvpView.showAdmins(records);
                                }
                                // Advancing only here means the next call without refresh fetches
                                // the page after the one just shown.
                                page++;
                            } else {
                                // The error path checks that the view is still attached; refresh
                                // failures and later-page failures go to different view methods.
                                if (mMvpView == null) return;
                                if (refresh) {
                                    mMvpView.showRemoveError(s);
                                } else {
                                    mMvpView.showToast(s);
                                }
                            }

                        }
                    });
        } else if (memberType == 1) {
            // Same flow as the world branch, against the group chat member endpoints.
            MiniWorldModel.getInstance().getChatMemberList(id, page, 20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo o, String s) {
                            super.accept(o, s);
                            if (s == null) {
                                int total = o.getTotal();
                                if (refresh) {
                                    mMvpView.showCount(total);
                                }
                                List<MiniWorldMemberListMemberInfo> records = o.getRecords();
                                if (refresh) {
                                    mMvpView.appendMembers(records);
                                } else {
                                    mMvpView.showAdmins(records);
                                }
                                page++;
                            } else {
                                if (mMvpView == null) return;
                                if (refresh) {
                                    mMvpView.showRemoveError(s);
                                } else {
                                    mMvpView.showToast(s);
                                }
                            }

                        }
                    });
        }

    }

    /**
     * The keyword request carries no page or size, so the whole result goes to showMembers, and
     * page is reset so that a later plain load starts again at 1.
     */
    private void searchMembers(long id, String keyword) {
        page = 1;
        if (memberType == 0) {
            MiniWorldModel.getInstance().searchMember(id, keyword)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo o, String s) {
                            super.accept(o, s);
                            if (s == null) {
                                List<MiniWorldMemberListMemberInfo> records = o.getRecords();
                                mMvpView.showMembers(records);
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showError(s);
                            }
                        }
                    });
        } else if (memberType == 1) {
            MiniWorldModel.getInstance().searchChatMember(id, keyword)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo o, String s) {
                            super.accept(o, s);
                            if (s == null) {
                                List<MiniWorldMemberListMemberInfo> records = o.getRecords();
                                mMvpView.showMembers(records);
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showError(s);
                            }
                        }
                    });
        }

    }

    /**
     * When non-empty, refreshMembers runs a search instead of a paged load; null or empty goes
     * back to paging.
     */
    private String searchKeyword;

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public void refreshMembers(final long id) {
        if (TextUtils.isEmpty(searchKeyword)) {
            Log.i("OKHttp", "refreshAllData");
            loadMembers(id, true);
        } else {
            searchMembers(id, searchKeyword);
        }

    }


    /**
     * Removes targetId from world or chat id, also passing the current user's uid from AuthModel.
     * On success the view only hides its loading state; this method does not reload the list.
     */
    public void removeMember(long id, final long targetId) {

        if (memberType == 0) {
            MiniWorldModel.getInstance().removeMember(id, targetId, AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String o, String s) {
                            super.accept(o, s);
                            if (s == null) {
                                mMvpView.hideLoading();
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showAddError(s);
                            }
                        }
                    });
        } else if (memberType == 1) {
            MiniWorldModel.getInstance().removeChatMember(id, targetId, AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String o, String s) {
                            super.accept(o, s);
                            if (s == null) {
                                mMvpView.hideLoading();
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showAddError(s);
                            }
                        }
                    });
        }

    }
}
