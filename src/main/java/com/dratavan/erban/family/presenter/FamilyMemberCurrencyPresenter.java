package com.dratavan.erban.family.presenter;

/**
 * The family currency bills as FamilyCurrencyPresenter pages them, for the time the screen asks
 * for; the family is the one the server knows for the current user.
 */
public class FamilyMemberCurrencyPresenter extends FamilyCurrencyPresenter {

    public void refreshBills(String requestTime, String familyId) {
        loadFirstPage(requestTime);
    }

    public void loadMoreBills(String requestTime, String familyId) {
        loadNextPage(requestTime);
    }
}
