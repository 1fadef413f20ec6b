/*
 * Loads the family money summary and a paged bill history for a target member, and flattens the
 * history into one list of view items: month headers (type 1), transaction rows (type 2) and an
 * empty placeholder (type 3). onCreatePresenter must run first, since it creates the disposable
 * that holds the update-event subscription; onDestroyPresenter disposes it. loadRecords fetches a
 * page of month groups, appendMonthlyRecords merges them into monthlyRecords and billItems, and
 * showBills receives billItems itself, so the view sees later pages through the same list.
 */
package com.dratavan.erban.family.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.mvp.view.CurrencyView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.MonthlyRecord;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.dratavan.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyCurrencyPresenter extends BaseMvpPresenter<CurrencyView> {
    /**
     * Month groups received so far; its last entry is what the next page's first month is compared
     * against when merging.
     */
    private List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * Flattened rows handed to the view; cleared only when page 1 succeeds, so old rows stay
     * visible while a reload is running.
     */
    private List<VMBillItemInfo> billItems = new ArrayList<>();
    /**
     * Page to request next: loadFirstPage resets it to 1 and each success adds one, so
     * loadNextPage can pass it unchanged.
     */
    private int page = 1;
    private boolean loading = false;
    private CompositeDisposable disposable;
    /**
     * Month header label pattern (year and month) in the device locale; timeFormat gives each row
     * its month, day and time.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
    private FamilyMoneyManagementInfo summary;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Created before registerUpdateListener because the bus subscription is added to this
        // disposable, which onDestroyPresenter disposes.
        disposable = new CompositeDisposable();
        registerUpdateListener();
    }


    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void registerUpdateListener() {
        RxBus.register(FamilyCurrencyUpdateEvent.class, disposable, new Consumer<FamilyCurrencyUpdateEvent>() {
            @Override
            public void accept(FamilyCurrencyUpdateEvent familyCurrencyUpdateEvent) throws Exception {
                // An update event only tells the view to reload; no data is fetched here.
                getMvpView().onReload();
            }
        });
    }

    public Single<FamilyMoneyManagementInfo> loadBillSummary() {
        return FamilyModel.Instance().loadFamilyBillSummary()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<FamilyMoneyManagementInfo, SingleSource<FamilyMoneyManagementInfo>>() {
                    @Override
                    public SingleSource<FamilyMoneyManagementInfo> apply(FamilyMoneyManagementInfo familyMoneyManagementInfo) throws Exception {
                        // Caches the result so getSummary can return it later; getSummary returns
                        // null until the first load succeeds.
                        summary = familyMoneyManagementInfo;
                        return Single.just(summary);
                    }
                });
    }

    public FamilyMoneyManagementInfo getSummary() {
        return summary;
    }

    public List<VMBillItemInfo> getBillList() {
        return billItems;
    }

    public void loadFirstPage(String targetUid) {
        loadRecords(targetUid, 1);
    }

    public void loadNextPage(String targetUid) {
        // page already points one past the last successful page, so no increment is needed; after
        // a failure it still holds the failed page, which is retried.
        loadRecords(targetUid, page);
    }

    private void loadRecords(String targetUid, int page) {
        long myUid = AuthModel.get().getCurrentUid();
        // A uid of zero or below stops the load with an error before any request.
        if (myUid <= 0) {
            if (getMvpView() == null) return;
            getMvpView().showError("找不到uid");
            return;
        }
        // Concurrent loads are refused rather than queued; page and the lists stay as they are.
        if (loading) {
            if (getMvpView() == null) return;
            getMvpView().showError("正在加载数据,请稍后...");
            return;
        }
        this.page = page;
        loading = true;
        FamilyModel.Instance().loadFamilyMemberBillRecordList(String.valueOf(myUid), String.valueOf(this.page), String.valueOf(20), targetUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<TradeMoneyRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TradeMoneyRecord tradeMoneyRecord) {
                        loading = false;
                        if (FamilyCurrencyPresenter.this.page == 1) {
                            monthlyRecords.clear();
                            billItems.clear();
                        }
                        // size counts every transaction in this response across all its months,
                        // including ones merged into an existing month; e.g. months of 3 and 2
                        // items give 5.
                        int size = 0;
                        if (tradeMoneyRecord.getRecordMonVos().size() > 0) {
                            appendMonthlyRecords(tradeMoneyRecord.getRecordMonVos());
                        }
                        for (MonthlyRecord mnts : tradeMoneyRecord.getRecordMonVos()) {
                            size += mnts.getList().size();
                        }
                        // Only an empty first page gets the placeholder; targetUid must parse as a
                        // long here.
                        if (FamilyCurrencyPresenter.this.page == 1 && billItems.isEmpty()) {
                            addPlaceholder(Long.parseLong(targetUid));
                        }
                        getMvpView().showBills(billItems, FamilyCurrencyPresenter.this.page, size);
                        // Advanced only after showBills, so the view receives the page number just
                        // loaded.
                        FamilyCurrencyPresenter.this.page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is not advanced on error, so the next loadNextPage retries the same
                        // page.
                        loading = false;
                        if (getMvpView() == null) return;
                        getMvpView().showError(e.getMessage());
                    }
                });
    }

    /**
     * Appends month groups to monthlyRecords and their rows to billItems. If the incoming first
     * month equals the stored last month, its rows join that month without a second header; e.g.
     * stored Jan, incoming Jan with 2 rows and Feb with 1 row adds 2 Jan rows, then a Feb header
     * and 1 Feb row.
     */
    private void appendMonthlyRecords(List<MonthlyRecord> monthRecords) {
        if (CollectionUtils.isEmpty(monthRecords)) {
            return;
        }
        // Works on a copy so removing the merged head month leaves the caller's list, and the size
        // count made from it, unchanged.
        List<MonthlyRecord> tempList = new ArrayList<>(monthRecords);
        if (monthlyRecords.size() == 0) {
            monthlyRecords.addAll(tempList);
        } else {
            MonthlyRecord endLastMonthRecord = monthlyRecords.get(monthlyRecords.size() - 1);
            MonthlyRecord headMonthRecord = tempList.get(0);
            if (endLastMonthRecord.getMonth() == headMonthRecord.getMonth()) {
                MonthlyRecord monthlyRecord = tempList.remove(0);
                // The merged items also go into the stored month record, so its list stays in step
                // with the rows shown.
                endLastMonthRecord.getList().addAll(monthlyRecord.getList());
                VMBillItemInfo itemInfo;
                for (MonthlyRecord.RecordItem recordItem : monthlyRecord.getList()) {
                    itemInfo = new VMBillItemInfo<>(2);
                    TransactionRecordInfo transactionRecord = new TransactionRecordInfo();
                    transactionRecord.setAvatar(recordItem.getAvatar());
                    transactionRecord.setTitle(recordItem.getTitle());
                    transactionRecord.setData(recordItem.getAmount());
                    transactionRecord.setDate(timeFormat.format(new Date(recordItem.getTime())));
                    transactionRecord.setDesc("[" + recordItem.getSource() + "]");
                    // Merged rows take the currency name of the month they join.
                    transactionRecord.setMoneyName(endLastMonthRecord.getMoneyName());
                    transactionRecord.setType(recordItem.getType());
                    transactionRecord.setUid(recordItem.getUid());
                    itemInfo.setData(transactionRecord);
                    billItems.add(itemInfo);
                }
            }
            monthlyRecords.addAll(tempList);
        }

        // Each remaining month gets a header row carrying its income and cost, then one row per
        // transaction.
        VMBillItemInfo itemInfo;
        for (MonthlyRecord monthlyRecord : tempList) {
            itemInfo = new VMBillItemInfo<>(1);
            BillDateDivInfo billDateDivInfo = new BillDateDivInfo();
            billDateDivInfo.setMoneyName(monthlyRecord.getMoneyName());
            billDateDivInfo.setDate(monthFormat.format(new Date(monthlyRecord.getMonth())));
            billDateDivInfo.setIncome(monthlyRecord.getIncome());
            billDateDivInfo.setExpend(monthlyRecord.getCost());
            itemInfo.setData(billDateDivInfo);
            billItems.add(itemInfo);
            VMBillItemInfo recordItemInfo;
            for (MonthlyRecord.RecordItem recordItem : monthlyRecord.getList()) {
                recordItemInfo = new VMBillItemInfo<>(2);
                TransactionRecordInfo recordInfo = new TransactionRecordInfo();
                recordInfo.setAvatar(recordItem.getAvatar());
                recordInfo.setTitle(recordItem.getTitle());
                recordInfo.setData(recordItem.getAmount());
                recordInfo.setDate(timeFormat.format(new Date(recordItem.getTime())));
                recordInfo.setDesc("[" + recordItem.getSource() + "]");
                recordInfo.setMoneyName(monthlyRecord.getMoneyName());
                recordInfo.setType(recordItem.getType());
                recordInfo.setUid(recordItem.getUid());
                recordItemInfo.setData(recordInfo);
                billItems.add(recordItemInfo);
            }
        }
    }

    public void addPlaceholder(long nameRes) {
        new VMBillItemInfo<>(1);
        // Type 3 is the empty-state row; when added by loadRecords it is the only item, since page
        // 1 cleared the list.
        VMBillItemInfo emptyItem = new VMBillItemInfo<>(3);
        billItems.add(emptyItem);
    }

    /**
     * 增加家族货币
     */
    public Single<String> contribute(double amount) {
        // Nothing is subscribed here; the caller subscribes and handles the result, and the stream
        // ends when the presenter is destroyed.
        return FamilyModel.Instance().contributeCurrency(amount)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
