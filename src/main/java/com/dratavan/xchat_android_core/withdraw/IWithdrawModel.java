/*
 * Declares the withdrawal operations: listing withdrawable options, reading the user's withdrawal
 * account, submitting a cash-out, managing Alipay and bank-card accounts, fetching SMS codes and
 * binding accounts. Each network operation returns an RxJava Single, so nothing is sent until it
 * is subscribed, and the outcome arrives once as either a value or an error. A TaxInfo value sits
 * beside these calls with a plain getter and setter.
 */
package com.dratavan.xchat_android_core.withdraw;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.withdraw.bean.AlipayInfo;
import com.dratavan.xchat_android_core.withdraw.bean.BankCardInfo;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * WithdrawModel is the implementation, reached through WithdrawModel.get(). requestExchange also
 * takes accountId and pid, which its Javadoc leaves out; WithdrawModel sends them as bindAccountId
 * and pid.
 */
public interface IWithdrawModel extends IModel {

    /**
     * In WithdrawModel this is an in-memory field that stays null until setTaxInfo is called.
     */
    TaxInfo getTaxInfo();

    void setTaxInfo(TaxInfo taxInfo);

    /**
     * 获取可提现列表
     *
     * @param accountType 账户类型
     */
    Single<List<WithdrwaListInfo>> getWithdrawList(String accountType);

    /**
     * 获取提现账户
     *
     * @param uid 用户id
     */
    Single<WithdrawInfo> getWithdrawUserInfo(long uid);

    /**
     * @param uid         用户id
     * @param paymentPwd  支付密码
     * @param accountType 账户类型
     */
    Single<ExchangerInfo> requestExchange(int accountId, long uid, int pid, String paymentPwd, int accountType);

    /**
     * 添加支付宝提现账户
     */
    Single<ServiceResult> addOrEditAlipayInfo(int id, String aliPayAccount, String aliPayAccountName, String idCardNo, String phone, String smsCode);

    /**
     * 删除支付宝账户信息
     */
    Single<ServiceResult> delAlipayInfo(int id, String smsCode);

    /**
     * 获取支付宝账户列表
     */
    Single<ArrayList<AlipayInfo>> getAlipayInfoList();

    /**
     * 设置默认支付宝账户
     */
    Single<ServiceResult> setDefaultAlipay(int id);

    /**
     * 添加银行卡提现账户
     */
    Single<ServiceResult> addOrEditBankCardInfo(int id, String bankCardNum, String bankCardName, String bankCardAccountName, String phone, String smsCode);

    /**
     * 删除银行卡账户信息
     */
    Single<ServiceResult> delBankCardInfo(int id, String smsCode);

    /**
     * 获取银行卡账户列表
     */
    Single<ArrayList<BankCardInfo>> getBankCardInfoList();

    /**
     * 设置默认银行卡账户
     */
    Single<ServiceResult> setDefaultBankCard(int id);

    /**
     * 获取提现短信验证码
     *
     * @param uid 用户ID
     */
    Single<String> getSmsCode(long uid, String ticket);

    /**
     * 绑定支付宝
     *
     * @param aliPayAccount     支付宝账号
     * @param aliPayAccountName 支付宝账号名字
     * @param smsCode           验证码
     */
    Single<String> binderAlipay(String aliPayAccount, String aliPayAccountName, String smsCode);

    /**
     * 绑定银行卡
     *
     * @param bankCardNum  银行卡号码
     * @param bankCardName 银行卡用户名
     */
    Single<String> bindBankCard(String bankCardNum, String bankCardName, String bankCardAccount);

    /**
     * 查询绑定银行卡配置项
     */
    Single<String> getBindBankCardTips();
}
