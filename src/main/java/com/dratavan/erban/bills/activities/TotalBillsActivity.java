/*
 * Presents a menu of bill categories and opens the matching bill screen for the tapped entry.
 * onCreate sets the layout and title, finds the seven BillItemView rows, then registers this
 * activity as the single click listener for all of them. onClick routes each tap by view id.
 */
package com.dratavan.erban.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.widget.BillItemView;

public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each field holds one category row from activity_total_bills; all of them report clicks to
     * this activity.
     */
    private BillItemView incomeItem;
    private BillItemView expendItem;
    private BillItemView chatItem;
    private BillItemView chargeItem;
    private BillItemView withdrawItem;
    private BillItemView redBagItem;
    private BillItemView nobleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_bills);
        initTitleBar(getString(R.string.bill_title));
        // Views must be found before initListeners runs, since it calls setOnClickListener on each
        // field and a null field would throw.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        incomeItem = (BillItemView) findViewById(R.id.bill_item_income);
        expendItem = (BillItemView) findViewById(R.id.bill_item_expend);
        chatItem = (BillItemView) findViewById(R.id.bill_item_chat);
        chargeItem = (BillItemView) findViewById(R.id.bill_item_charge);
        withdrawItem = (BillItemView) findViewById(R.id.bill_item_withdraw);
        redBagItem = (BillItemView) findViewById(R.id.bill_item_red);
        nobleItem = (BillItemView) findViewById(R.id.bill_item_noble);
    }

    private void initData() {
    }

    private void initListeners() {
        incomeItem.setOnClickListener(this);
        expendItem.setOnClickListener(this);
        chatItem.setOnClickListener(this);
        chargeItem.setOnClickListener(this);
        withdrawItem.setOnClickListener(this);
        redBagItem.setOnClickListener(this);
        nobleItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Income and expense share one screen, BillGiftIncomeGroupActivity, told apart by the byte
        // argument: 1 for income, 2 for expense. Every other entry starts its own activity with a
        // plain Intent.
        switch (v.getId()) {
            case R.id.bill_item_chat:
                startActivity(new Intent(this, ChatBillsActivity.class));
                break;
            case R.id.bill_item_charge:
                startActivity(new Intent(this, ChargeBillsActivity.class));
                break;
            case R.id.bill_item_expend:
                BillGiftIncomeGroupActivity.start(this, (byte) 2);
                break;
            case R.id.bill_item_income:
                BillGiftIncomeGroupActivity.start(this, (byte) 1);
                break;
            case R.id.bill_item_red:
                startActivity(new Intent(this, RedBagBillsActivity.class));
                break;
            case R.id.bill_item_withdraw:
                startActivity(new Intent(this, WithdrawBillsActivity.class));
                break;
            case R.id.bill_item_noble:
                startActivity(new Intent(this, BillNobleActivity.class));
                break;
            // Clicks from ids not listed here are ignored.
            default:
                break;
        }
    }
}
