/*
 * Describes a user's withdrawal state for both Alipay and bank card accounts: binding flags,
 * account details, withdrawable diamonds, minimum bank card amount, fee rate and default account
 * type. The two ACCOUNT_TYPE constants are the values that defaultWithdrawAccountType takes.
 * Lombok @Data generates getters and setters for the public fields as well as the private ones.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 支付宝或者银行卡提现对象
 *
 */

@Data
public class WithdrawInfo implements Serializable {
    /** 提现的账号类型,支付宝账号 */
    public static final int ACCOUNT_TYPE_ALIPAY = 1;
    /** 提现的账号类型,银行卡 */
    public static final int ACCOUNT_TYPE_BANK_CARD = 3;

    public long uid;
    //支付宝账号id
    private int alipayAccountId;
    //支付宝账号
    public String alipayAccount;
    //可提现钻石数
    public double diamondNum;
    //支付宝姓名
    public String alipayAccountName;
    //是否未绑定手机
    public Boolean isNotBoundPhone;
    /** 支付密码是否存在 */
    private boolean isBindPaymentPwd;
    /** 是否有绑定支付宝 */
    private boolean isBindAlipay;
    /** 是否有绑定银行卡 */
    private boolean isBindBankCard;
    /**
     * These are the bank card counterparts of the Alipay fields above, held in the same object.
     */
    private int bankAccountId;
    private String bankCardNum;
    private String bankCardName;
    private String phone;
    private String idCardNo;
    //银行卡最小提现额度
    private int bankCardMinAmount;
    //默认的类型1支付宝3银行卡
    private int defaultWithdrawAccountType;
    /** 是否显示支付宝到银行卡的选择按钮 */
    private boolean switchButtonShow;
    // 提现手续费，值为0.1 则手续费=提现金额*0.1
    private double withdrawRate;
    /** 是否阅读过提现规范 */
    private boolean agreeProtocol;
}
