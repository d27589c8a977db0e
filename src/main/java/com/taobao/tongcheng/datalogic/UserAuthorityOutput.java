/*
 * Holds a user's authority options, with one option object per area. Each getter creates a default
 * option when its field is null, so a getter never returns null. A setter may store null, which
 * makes the next get build a fresh default.
 */
package com.taobao.tongcheng.datalogic;

public class UserAuthorityOutput {
    private AccountOption account;
    @Deprecated
    private TcShopOption tcshop;

    @Deprecated
    private DdOption dd;
    @Deprecated
    private DdManageOption ddmanage;
    @Deprecated
    private WaimaiOption waimai;

    /**
     * Every field starts null, so no option object is allocated until its getter is first called.
     */
    public UserAuthorityOutput() {
        account = null;
        tcshop = null;
        dd = null;
        ddmanage = null;
        waimai = null;
    }

    public DdOption getDd() {
        // 初始化，保持dd尽量为空状态
        if (dd == null) {
            dd = new DdOption();
        }
        return dd;
    }

    public void setDd(DdOption value) {
        this.dd = value;
    }

    public TcShopOption getTcshop() {
        // 初始化，保持tcshop尽量为空状态
        if (tcshop == null) {
            tcshop = new TcShopOption();
        }
        return tcshop;
    }

    public void setTcshop(TcShopOption value) {
        this.tcshop = value;
    }

    public DdManageOption getDdmanage() {
        // 初始化，保持ddmanage尽量为空状态
        if (ddmanage == null) {
            ddmanage = new DdManageOption();
        }
        return ddmanage;
    }

    public void setDdmanage(DdManageOption value) {
        this.ddmanage = value;
    }

    public WaimaiOption getWaimai() {
        // 初始化，保持waimai尽量为空状态
        if (waimai == null) {
            waimai = new WaimaiOption();
        }

        return waimai;
    }

    public void setWaimai(WaimaiOption value) {
        this.waimai = value;
    }

    /**
     * Uses the same lazy rule as the deprecated getters: a null passed to setAccount is replaced
     * here by a new AccountOption.
     */
    public AccountOption getAccount() {
        if (account == null) {
            account = new AccountOption();
        }
        return account;
    }

    public void setAccount(AccountOption value) {
        this.account = value;
    }

}
