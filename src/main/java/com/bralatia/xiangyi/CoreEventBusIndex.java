/*
 * Lists, for each screen class that subscribes to EventBus events, its handler method names, the
 * event class each takes and the thread it runs on, so EventBus can find subscribers in a map
 * instead of scanning their methods by reflection. The static block builds the whole map once
 * through putIndex when the class is initialised, and getSubscriberInfo afterwards only reads it.
 * EventBus consults this map when an object registers, provided an instance of the index was added
 * to the EventBus builder. A class missing from the map gets null, and EventBus then falls back to
 * reflection for that class.
 */
package com.bralatia.xiangyi;

import com.bralatia.xiangyi.bean.beans.AwardDetailList;
import com.bralatia.xiangyi.bean.beans.BlackUserEvent;
import com.bralatia.xiangyi.bean.beans.IntimateBean;
import com.bralatia.xiangyi.bean.beans.LevelBoxSus;
import com.bralatia.xiangyi.bean.beans.LoveCertEvent;
import com.bralatia.xiangyi.bean.beans.RemakeName;
import com.bralatia.xiangyi.bean.beans.SerchMessageReuslt;
import com.bralatia.xiangyi.bean.beans.UserUpLevelBean;
import com.bralatia.xiangyi.bean.events.AgreeAutoProtocolServiceEvent;
import com.bralatia.xiangyi.bean.events.AliAuthCodeEvent;
import com.bralatia.xiangyi.bean.events.BlackStatusResult;
import com.bralatia.xiangyi.bean.events.ConversitionMessageRefreshBean;
import com.bralatia.xiangyi.bean.events.DraftEvent;
import com.bralatia.xiangyi.bean.events.DynameTabEvent;
import com.bralatia.xiangyi.bean.events.ImagePositionEvent;
import com.bralatia.xiangyi.bean.events.LoginEvent;
import com.bralatia.xiangyi.bean.events.MessageBlockEvent;
import com.bralatia.xiangyi.bean.events.OpenVipSuccessEvent;
import com.bralatia.xiangyi.bean.events.PayResultEvent;
import com.bralatia.xiangyi.bean.events.PrivateFateResult;
import com.bralatia.xiangyi.bean.events.RPVerifyResult;
import com.bralatia.xiangyi.bean.events.RefreshAupStrikeUpEvent;
import com.bralatia.xiangyi.bean.events.RefreshBasicEvent;
import com.bralatia.xiangyi.bean.events.RefreshChatResult;
import com.bralatia.xiangyi.bean.events.RefreshEditInfoEvent;
import com.bralatia.xiangyi.bean.events.RefreshHomeListEvent;
import com.bralatia.xiangyi.bean.events.RefreshVoiceCardEvent;
import com.bralatia.xiangyi.bean.events.RemoveInvalidConversationEvent;
import com.bralatia.xiangyi.bean.events.RongConnectEvent;
import com.bralatia.xiangyi.bean.events.SendGiftErrorEvent;
import com.bralatia.xiangyi.bean.events.SettingTopEvent;
import com.bralatia.xiangyi.bean.events.ShareSuccessEvent;
import com.bralatia.xiangyi.bean.events.SystemMessageRefreshBean;
import com.bralatia.xiangyi.bean.events.UnreadCountEvent;
import com.bralatia.xiangyi.bean.events.WeiXinCodeEvent;
import com.bralatia.xiangyi.core.ui.call.phone.PhoneCallActivity;
import com.bralatia.xiangyi.core.ui.homepage.EditInfoActivity;
import com.bralatia.xiangyi.core.ui.homepage.HomePageActivity;
import com.bralatia.xiangyi.core.ui.main.dynamic_square.DynamicTabFragment;
import com.bralatia.xiangyi.core.ui.main.eldhome.EldHomeTabFragmentNew;
import com.bralatia.xiangyi.core.ui.message.activity.PrivateConversationActivity;
import com.bralatia.xiangyi.core.ui.message.activity.PrivateMessageSettingActivity;
import com.bralatia.xiangyi.core.ui.message.activity.SysRechargeActivity;
import com.bralatia.xiangyi.core.ui.message.fragment.MessageFragment;
import com.bralatia.xiangyi.core.ui.message.fragment.MessageParentFragment;
import com.bralatia.xiangyi.core.ui.message.fragment.SendGiftFragment;
import com.bralatia.xiangyi.core.ui.message.fragment.UnreadMessageFragment;
import com.bralatia.xiangyi.core.ui.recharge.FirstRechargeFragment;
import com.bralatia.xiangyi.core.ui.recharge.GiftBagRechargeFragment;
import com.bralatia.xiangyi.core.ui.recharge.RechargeCenterActivity;
import com.bralatia.xiangyi.core.ui.recharge.RechargeFastDialogFragment;
import com.bralatia.xiangyi.core.ui.vip.VipCenterActivity;
import com.bralatia.xiangyi.core.ui.vip.VipCenterDialogFragment;
import com.bralatia.xiangyi.core.ui.withdraw.WithDrawFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Each entry's method name and event class must match a method declared in that subscriber whose
 * single parameter has exactly that type. EventBus resolves the name when it builds the handler
 * list, so renaming a handler or changing its parameter without editing its string here makes
 * registration of that class fail with an exception.
 */
public class CoreEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is written only during static initialisation, which
     * the JVM finishes before any other thread can use the class, so later unsynchronised reads of
     * this plain HashMap see every entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus go on to this class's superclass after its own handlers.
        // Every entry in this index passes true and ThreadMode.MAIN, so each listed handler runs
        // on the Android main thread whichever thread posted the event.
        putIndex(new SimpleSubscriberInfo(SendGiftFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshCode", DynameTabEvent.class, ThreadMode.MAIN),
        }));

        // Nine handlers. Six of the event classes, from RongConnectEvent to
        // RefreshAupStrikeUpEvent, map to the same handler names in UnreadMessageFragment, so one
        // post updates both fragments when both are registered. LoginEvent also reaches
        // DynamicTabFragment.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshSystemMsg", SystemMessageRefreshBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("blockChange", MessageBlockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("draftChange", DraftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("settingTop", SettingTopEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshConversation", ConversitionMessageRefreshBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        // receivePayResult with PayResultEvent is listed for nine classes, from MessageFragment to
        // VipCenterDialogFragment. A single posted PayResultEvent therefore runs the handler of
        // every registered instance among them, each on the main thread.
        putIndex(new SimpleSubscriberInfo(GiftBagRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UnreadMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("blockChange", MessageBlockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("draftChange", DraftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshConversation", ConversitionMessageRefreshBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        // SerchMessageReuslt is also handled by PrivateConversationActivity under the same method
        // name, so one search result reaches both screens when both are registered.
        putIndex(new SimpleSubscriberInfo(PrivateMessageSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("SerchMessageResult", SerchMessageReuslt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("BlackEventBus", BlackUserEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FirstRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // VipCenterActivity and VipCenterDialogFragment list the same three handlers with the same
        // event classes, so both react to one payment, VIP or protocol event when both are
        // registered at once.
        putIndex(new SimpleSubscriberInfo(VipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenVipSuccessEvent", OpenVipSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgreeAutoProtocolServiceEvent", AgreeAutoProtocolServiceEvent.class, ThreadMode.MAIN),
        }));

        // AwardDetailList goes to showPayResult here, in HomePageActivity and in
        // PrivateConversationActivity. SendGiftErrorEvent is shared with
        // PrivateConversationActivity under the same handler name.
        putIndex(new SimpleSubscriberInfo(PhoneCallActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showPayResult", AwardDetailList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGiftErrorEvent", SendGiftErrorEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EditInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshEditInfoEvent", RefreshEditInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SysRechargeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPayResult", AwardDetailList.class, ThreadMode.MAIN),
        }));

        // EventBus matches on name and parameter type together. So this loginChange takes
        // LoveCertEvent while MessageFragment's loginChange takes LoginEvent, and a posted
        // LoginEvent does not reach this class.
        putIndex(new SimpleSubscriberInfo(MessageParentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginChange", LoveCertEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeFastDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Two separate handlers, one per authorisation event class. Posting either event reaches
        // only its own method.
        putIndex(new SimpleSubscriberInfo(WithDrawFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveWeiXinCode", WeiXinCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveAliCode", AliAuthCodeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EldHomeTabFragmentNew.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshHomeListEvent", RefreshHomeListEvent.class, ThreadMode.MAIN),
        }));

        // Kept identical to the VipCenterActivity entry. A change to one screen's handler names or
        // event classes has to be mirrored in the other's entry to stay consistent.
        putIndex(new SimpleSubscriberInfo(VipCenterDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenVipSuccessEvent", OpenVipSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgreeAutoProtocolServiceEvent", AgreeAutoProtocolServiceEvent.class, ThreadMode.MAIN),
        }));

        // Seventeen handlers, the largest entry. unReadCount is the only entry that uses the
        // five-argument form, with priority 0 (the default) and sticky true. On registration,
        // EventBus immediately hands it the last UnreadCountEvent sent with postSticky, if there
        // is one, before any new posts arrive.
        putIndex(new SimpleSubscriberInfo(PrivateConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("invalidConversation", RemoveInvalidConversationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("FateResult", PrivateFateResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshBasicData", RefreshBasicEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGiftErrorEvent", SendGiftErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("intimateChange", IntimateBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("unReadCount", UnreadCountEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("refreshVoiceCard", RefreshVoiceCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("realNameChange", RPVerifyResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("BlackStatusChange", BlackStatusResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshChatHistory", RefreshChatResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPayResult", AwardDetailList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LevelBoxget", LevelBoxSus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshRemake", RemakeName.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("SerchMessageResult", SerchMessageReuslt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoveCertEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Stores the info under the class it reports, so a second call for the same class would
     * replace the first. Each class appears only once in the static block.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for each class it inspects during registration, including superclasses
     * when the flag allows. Only the exact class matches, so a subclass of a listed screen gets
     * null unless it is listed itself.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Plain map read with no locking, which relies on the map never changing after static
        // initialisation.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the same value as the map lookup. An unlisted class yields null,
        // which sends EventBus to reflection for that class.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
