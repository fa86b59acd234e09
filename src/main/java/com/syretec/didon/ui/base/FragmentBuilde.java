/*
 * Maps integer screen ids to new fragment instances. Callers pass one of the constants below to
 * builde, which switches on the value and returns a freshly constructed fragment, or null when no
 * case matches. The constants and the switch work as a pair, so a new screen needs both a constant
 * and a case. Each value must stay unique, because the switch cannot hold two case labels with the
 * same value.
 */
package com.syretec.didon.ui.base;

import android.support.v4.app.Fragment;

import com.syretec.didon.ui.chat.FriendsFragment;
import com.syretec.didon.ui.chat.SearchFriendFragment;
import com.syretec.didon.ui.collect.CollectBangBangFragment;
import com.syretec.didon.ui.collect.CollectProjectFragment;
import com.syretec.didon.ui.home.HomeBdListFragment;
import com.syretec.didon.ui.home.HomeBdListNearFragment;
import com.syretec.didon.ui.home.HomeBdListPraiseFragment;
import com.syretec.didon.ui.home.HomeListLatestFragment;
import com.syretec.didon.ui.home.HomeListNearFragment;
import com.syretec.didon.ui.home.ServiceTagSelectFragment;
import com.syretec.didon.ui.home.SpreadFragment;
import com.syretec.didon.ui.home.UserInfoFragment;
import com.syretec.didon.ui.login.PwdForgetFragment;
import com.syretec.didon.ui.login.RegisterFragment;
import com.syretec.didon.ui.login.SetMyBaseInfoFragment;
import com.syretec.didon.ui.ms.CommodityDetailFragment;
import com.syretec.didon.ui.ms.CommodityDetailFragment2;
import com.syretec.didon.ui.ms.EditAddressFragment;
import com.syretec.didon.ui.ms.FillInOrderFragment;
import com.syretec.didon.ui.ms.MsCommodityFragment;
import com.syretec.didon.ui.ms.MsPhDetailFragment;
import com.syretec.didon.ui.ms.NearByMsFragment;
import com.syretec.didon.ui.ms.PurchaseHistoryFragment;
import com.syretec.didon.ui.ms.ReceiveAddressFragment;
import com.syretec.didon.ui.my.EditDataFragment;
import com.syretec.didon.ui.my.MyInfoFragment;
import com.syretec.didon.ui.my.MyVipFragment;
import com.syretec.didon.ui.my.ShareFragment;
import com.syretec.didon.ui.my.UserRealDemoFragment;
import com.syretec.didon.ui.my.UserRealFragment;
import com.syretec.didon.ui.order.BdOrderInfoFragment;
import com.syretec.didon.ui.order.BdOrderStatusFragment;
import com.syretec.didon.ui.order.JieDanHistoryFragment;
import com.syretec.didon.ui.order.MyOrderAllBuyFragment;
import com.syretec.didon.ui.order.MyOrderAllSellFragment;
import com.syretec.didon.ui.order.MyOrderFragment;
import com.syretec.didon.ui.order.MyOrderSellFragment;
import com.syretec.didon.ui.order.OrderInfoFragment;
import com.syretec.didon.ui.order.OrderInfoStatusFragment;
import com.syretec.didon.ui.order.SettingOrderFragment;
import com.syretec.didon.ui.service.EditServiceFragment;
import com.syretec.didon.ui.service.MyServiceFragment;
import com.syretec.didon.ui.service.RealTipsFragment;
import com.syretec.didon.ui.service.SendServiceTag;
import com.syretec.didon.ui.service.ServiceFragment;
import com.syretec.didon.ui.setting.AboutJinBangFragment;
import com.syretec.didon.ui.setting.SettingFragment;
import com.syretec.didon.ui.setting.SettingNoticeFragment;
import com.syretec.didon.ui.wallect.AddBankCardFragmnet;
import com.syretec.didon.ui.wallect.AddPaBankCardFragmnet;
import com.syretec.didon.ui.wallect.BankCardListFragment;
import com.syretec.didon.ui.wallect.CouponUsageRecordsFragment;
import com.syretec.didon.ui.wallect.MyPaBankFragment;
import com.syretec.didon.ui.wallect.MyWalletFragment;
import com.syretec.didon.ui.wallect.PayPasswordForgetFragment;
import com.syretec.didon.ui.wallect.PayPasswordFragment;
import com.syretec.didon.ui.wallect.UserCreditAndDigitalInfoFragment;
import com.syretec.didon.ui.wallect.WalletRecordsFragment;
import com.syretec.didon.ui.wallect.WalletUserInfoFragment;
import com.syretec.didon.ui.wallect.WithdrawalsFragmnet;
import com.syretec.didon.ui.wallect.WithdrawalsRecordDetailsFragment;
import com.syretec.didon.ui.wallect.WithdrawalsRecordFragment;

import io.rong.imkit.fragment.ConversationListFragment;

public class FragmentBuilde {
    /**
     * No case in builde matches this id, so builde(0) returns null.
     */
    public final static int ContainerFragmentId     = 0;
    /**
     * The ids run from 1 to 65, and each one that has a case maps to exactly one fragment class.
     */
    public final static int RegisterFragmentId      = 1;
    public final static int MyInFoSetFragmentId     = 2;
    public final static int MyServiceFragmentId     = 3;
    public final static int EditServiceFragmentId   = 4;
    public final static int MyOrderFragmentId       = 5;
    public final static int SettingFragmentId       = 6;
    public final static int MyWalletFragmentId      = 7;
    public final static int CollectProjectFragmentId = 8;
    public final static int CollectBangBangFragmentId = 9;
    public final static int ShareFragmentId = 10;
    /**
     * JieDanFragmentId has no case in builde, so builde(11) returns null. JieDanHistoryFragmentId
     * (22) is the id that builds JieDanHistoryFragment.
     */
    public final static int JieDanFragmentId = 11;
    public final static int MyOrderSellFragmentId = 12;
    public final static int SettingNoticeFragmentId = 13;
    public final static int MyInfoFragmentId = 14;
    public final static int HomeNearBangFragmentId = 15;
    public final static int ServiceTagSelectFragmentId  = 16;
    public final static int ChatListFragmentId = 17;
    public final static int FriendsFragmentId = 18;
    public final static int SendServiceTagId = 19;
    public final static int ServiceFragmentId = 20;
    public final static int HomeLatestBangFragmentId  = 21;
    public final static int JieDanHistoryFragmentId = 22;
    public final static int SettingOrderFragmentId = 23;
    public final static int AboutJinBangFragmentId = 24;
    public final static int EditeDataFragmentId = 25;
    public final static int UserInfoFragmentId = 26;
    public final static int OrderInfoFragmentId = 27;
    public final static int OrderInfoStatusFragmentId = 28;
    public final static int WalletRecordsFragmentId = 29;
    public final static int WithdrawalsFragmnetId = 30;
    public final static int BankCardFragmentId = 31;
    public final static int AddBankCardFragmnetId = 32;
    public final static int PayPasswordFragmentId = 33;
    public final static int WithdrawalsRecordFragmentId = 34;
    public final static int MyVipFragmentId = 35;
    public final static int WithdrawalsRecordDetailsFragmentId = 36;
    public final static int PayPasswordForgetFragmentId = 37;
    public final static int WalletUserInfoFragmentId = 38;
    public final static int UserRealFragmentId = 39;
    public final static int UserRealDemoFragmentId = 40;
    public final static int RealTipsFragmentId = 41;
    public final static int AddPABankCardFragmnetId = 42;
    /**
     * The values jump from 42 to 44 and no constant holds 43, so builde(43) returns null.
     */
    public final static int MyOrderSellAllFramentId = 44;
    public final static int MyOrderBuyAllFramentId = 45;
    public final static int MyPaBankFragmentId = 46;
    public final static int SpreadFragmentId = 47;
    public final static int MsCommodityFragmentId = 48;
    public final static int CommodityDetailFragmentId = 49;
    public final static int FillInOrderFragmentId = 50;
    public final static int ReceiveAddressFragmentId = 51;
    public final static int EditAddressFragmentId = 52;
    public final static int PurchaseHistoryFragmentId = 53;
    public final static int MsPhDetailFragmentId = 54;
    public final static int SearchFriendFragmentId = 55;
    public final static int HomeBdListFragmentId = 56;
    public final static int HomeBdListNearFragmentId = 57;
    public final static int HomeBdListPraiseFragmentId = 58;
    public final static int BdOrderInfoFragmentId = 59;
    public final static int BdOrderStatusFragmentId = 60;
    public final static int PwdForgetFragmentId = 61;
    public final static int NearByMsFragmentId = 62;
    public final static int CommodityDetailFragmentId2 = 63;
    public final static int UserCreditAndDigitalInfoFragmentId = 64;
    /**
     * This is the highest id. Any value above 65, any negative value and any gap returns null from
     * builde.
     */
    public final static int CouponUsageRecordsFragmentId = 65;

    /**
     * Each call constructs a new object with no arguments set, so two calls never return the same
     * instance. Callers must check for null, because ids 0, 11 and 43, and values outside 1..65,
     * match no case.
     */
    public static Fragment builde(int id) {
        // Stays null unless a case below assigns it.
        Fragment fragment = null;
        switch (id) {
            case RegisterFragmentId:
                fragment = new RegisterFragment();
                break;
            // This id builds SetMyBaseInfoFragment from the login package. MyInfoFragmentId (14)
            // builds a different class, MyInfoFragment.
            case MyInFoSetFragmentId:
                fragment = new SetMyBaseInfoFragment();
                break;
            case MyServiceFragmentId:
                fragment = new MyServiceFragment();
                break;
            case EditServiceFragmentId:
                fragment = new EditServiceFragment();
                break;
            case MyOrderFragmentId:
                fragment = new MyOrderFragment();
                break;
            case SettingFragmentId:
                fragment = new SettingFragment();
                break;
            case MyWalletFragmentId:
                fragment = new MyWalletFragment();
                break;
            case CollectProjectFragmentId:
                fragment = new CollectProjectFragment();
                break;
            case CollectBangBangFragmentId:
                fragment = new CollectBangBangFragment();
                break;
            case ShareFragmentId:
                fragment = new ShareFragment();
                break;
            case MyOrderSellFragmentId:
                fragment = new MyOrderSellFragment();
                break;
            case SettingNoticeFragmentId:
                fragment = new SettingNoticeFragment();
                break;
            case MyInfoFragmentId:
                fragment = new MyInfoFragment();
                break;
            // This id builds HomeListNearFragment. HomeBdListNearFragment has its own id, 57.
            case HomeNearBangFragmentId:
                fragment = new HomeListNearFragment();
                break;
            case ServiceTagSelectFragmentId:
                fragment = new ServiceTagSelectFragment();
                break;
            // The chat list comes from the Rong imkit library's ConversationListFragment rather
            // than from this app's own packages.
            case ChatListFragmentId:
                fragment = new ConversationListFragment();
                break;
            case FriendsFragmentId:
                fragment = new FriendsFragment();
                break;
            // The class name lacks a Fragment suffix, but returning it here compiles only because
            // it is a support-library Fragment.
            case SendServiceTagId:
                fragment = new SendServiceTag();
                break;
            case ServiceFragmentId:
                fragment = new ServiceFragment();
                break;
            // This id builds HomeListLatestFragment from the home package.
            case HomeLatestBangFragmentId:
                fragment = new HomeListLatestFragment();
                break;
            case JieDanHistoryFragmentId :
                fragment = new JieDanHistoryFragment();
                break;
            case SettingOrderFragmentId:
                fragment = new SettingOrderFragment();
                break;
            case AboutJinBangFragmentId:
                fragment = new AboutJinBangFragment();
                break;
            // This id builds EditDataFragment from the my package.
            case EditeDataFragmentId:
                fragment = new EditDataFragment();
                break;
            case UserInfoFragmentId:
                fragment = new UserInfoFragment();
                break;
            case OrderInfoFragmentId:
                fragment = new OrderInfoFragment();
                break;
            case OrderInfoStatusFragmentId:
                fragment = new OrderInfoStatusFragment();
                break;
            case WalletRecordsFragmentId:
                fragment = new WalletRecordsFragment();
                break;
            case WithdrawalsFragmnetId:
                fragment = new WithdrawalsFragmnet();
                break;
            // This id builds BankCardListFragment, the list of bank cards. Adding a card has its
            // own id, 32.
            case BankCardFragmentId:
                fragment = new BankCardListFragment();
                break;
            case AddBankCardFragmnetId:
                fragment = new AddBankCardFragmnet();
                break;
            case PayPasswordFragmentId:
                fragment = new PayPasswordFragment();
                break;
            case WithdrawalsRecordFragmentId:
                fragment = new WithdrawalsRecordFragment();
                break;
            case MyVipFragmentId:
                fragment = new MyVipFragment();
                break;
            case WithdrawalsRecordDetailsFragmentId:
                fragment = new WithdrawalsRecordDetailsFragment();
                break;
            // This id builds the wallet package's pay-password recovery. PwdForgetFragmentId (61)
            // builds the login package's PwdForgetFragment.
            case PayPasswordForgetFragmentId:
                fragment = new PayPasswordForgetFragment();
                break;
            case WalletUserInfoFragmentId:
                fragment = new WalletUserInfoFragment();
                break;

            case UserRealFragmentId:
                fragment = new UserRealFragment();
                break;
            case UserRealDemoFragmentId:
                fragment = new UserRealDemoFragment();
                break;
            case RealTipsFragmentId:
                fragment = new RealTipsFragment();
                break;
            // This id builds AddPaBankCardFragmnet, which is separate from AddBankCardFragmnet
            // (32).
            case AddPABankCardFragmnetId:
                fragment = new AddPaBankCardFragmnet();
                break;
            // The sell and buy "all" ids, 44 and 45, build MyOrderAllSellFragment and
            // MyOrderAllBuyFragment. MyOrderSellFragmentId (12) builds MyOrderSellFragment.
            case MyOrderSellAllFramentId:
                fragment = new MyOrderAllSellFragment();
                break;
            case MyOrderBuyAllFramentId:
                fragment = new MyOrderAllBuyFragment();
                break;
            case MyPaBankFragmentId:
                fragment = new MyPaBankFragment();
                break;
            case SpreadFragmentId:
                fragment = new SpreadFragment();
                break;
            case MsCommodityFragmentId:
                fragment = new MsCommodityFragment();
                break;
            // Two commodity detail ids exist: 49 builds CommodityDetailFragment and 63 builds
            // CommodityDetailFragment2.
            case CommodityDetailFragmentId:
                fragment = new CommodityDetailFragment();
                break;
            case FillInOrderFragmentId:
                fragment = new FillInOrderFragment();
                break;
            case ReceiveAddressFragmentId:
                fragment = new ReceiveAddressFragment();
                break;
            case EditAddressFragmentId:
                fragment = new EditAddressFragment();
                break;
            case PurchaseHistoryFragmentId:
                fragment = new PurchaseHistoryFragment();
                break;
            case MsPhDetailFragmentId:
                fragment = new MsPhDetailFragment();
                break;
            case SearchFriendFragmentId:
                fragment = new SearchFriendFragment();
                break;
            // Ids 56, 57 and 58 build the three HomeBdList variants: plain, near and praise.
            case HomeBdListFragmentId:
                fragment = new HomeBdListFragment();
                break;
            case HomeBdListNearFragmentId:
                fragment = new HomeBdListNearFragment();
                break;
            case HomeBdListPraiseFragmentId:
                fragment = new HomeBdListPraiseFragment();
                break;
            // Ids 59 and 60 build the order package's BdOrderInfoFragment and
            // BdOrderStatusFragment, separate from OrderInfoFragment (27) and
            // OrderInfoStatusFragment (28).
            case BdOrderInfoFragmentId:
                fragment = new BdOrderInfoFragment();
                break;
            case BdOrderStatusFragmentId:
                fragment = new BdOrderStatusFragment();
                break;
            case PwdForgetFragmentId:
                fragment = new PwdForgetFragment();
                break;
            // This id builds NearByMsFragment from the ms package, unlike the home package's near
            // lists at ids 15 and 57.
            case NearByMsFragmentId:
                fragment = new NearByMsFragment();
                break;
            case CommodityDetailFragmentId2:
                fragment = new CommodityDetailFragment2();
                break;
            // Ids 64 and 65 both build classes from the wallet package.
            case UserCreditAndDigitalInfoFragmentId:
                fragment = new UserCreditAndDigitalInfoFragment();
                break;
            case CouponUsageRecordsFragmentId:
                fragment = new CouponUsageRecordsFragment();
                break;
        }
        // The result is null when no case matched.
        return fragment;
    }
}
