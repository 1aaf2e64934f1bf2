/*
 * Holds three static lookup tables that the static initializer fills once, when the class is first
 * initialized; callers read the fields directly, since no methods are defined. stickerNames and
 * extraStickerNames go from an int id to one name, and stickerIds goes the other way. The
 * id-to-name direction gives one name per id, but the name-to-id direction is many-to-one, so a
 * round trip can change the spelling: 2130837652 reads back as "草泥马", while both "草泥马" and "草泥馬"
 * lead to 2130837652. The fields are final, but the tables themselves stay mutable, so a change
 * made anywhere is seen by all readers.
 */
package com.lin.utils;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Maps sticker drawable ids to their names and back. The name lookup also
 * accepts traditional Chinese spellings, which point to the same drawables.
 */
public final class EmojiResourceMap {
    /**
     * Main id-to-name table. SparseArray keeps its keys sorted and finds them by binary search, so
     * get(id) costs log n; an id that was never added gives null from get(id), or the given
     * fallback from get(id, fallback).
     */
    public static final SparseArray<String> stickerNames = new SparseArray<>();
    /**
     * Second id-to-name table; no id in it also appears in stickerNames, so finding a name for an
     * arbitrary id means checking both arrays.
     */
    public static final SparseArray<String> extraStickerNames = new SparseArray<>();
    /**
     * Name-to-id table holding the simplified names of both arrays plus traditional spellings.
     * HashMap.get returns null for an unknown name, and assigning that result to an int unboxes it
     * and throws NullPointerException, so check for null or use containsKey first. HashMap keeps
     * no insertion order, so iterating it will not follow the listing below.
     */
    public static final HashMap<String, Integer> stickerIds = new HashMap<>();

    static {
        // append is tuned for keys larger than every key already present; these ids are not
        // ascending (2130837633 follows 2130837675), so such calls fall back to a sorted insert,
        // which gives the same result, only slower. The ids are plain literals, not references to
        // generated resource constants, so they match the drawables only while those keep exactly
        // these values.
        stickerNames.append(2130837675, "最右");
        stickerNames.append(2130837633, "呵呵");
        stickerNames.append(2130837667, "嘻嘻");
        stickerNames.append(2130837630, "哈哈");
        stickerNames.append(2130837615, "爱你");
        stickerNames.append(2130837663, "挖鼻屎");
        stickerNames.append(2130837622, "吃惊");
        stickerNames.append(2130837672, "晕");
        stickerNames.append(2130837643, "泪");
        stickerNames.append(2130837621, "馋嘴");
        stickerNames.append(2130837673, "抓狂");
        stickerNames.append(2130837635, "哼");
        stickerNames.append(2130837638, "可爱");
        stickerNames.append(2130837646, "怒");
        stickerNames.append(2130837632, "汗");
        stickerNames.append(2130837631, "害羞");
        stickerNames.append(2130837656, "睡觉");
        stickerNames.append(2130837649, "钱");
        stickerNames.append(2130837659, "偷笑");
        stickerNames.append(2130837665, "笑cry");
        stickerNames.append(2130837625, "doge");
        stickerNames.append(2130837644, "喵喵");
        stickerNames.append(2130837640, "酷");
        stickerNames.append(2130837654, "衰");
        stickerNames.append(2130837620, "闭嘴");
        stickerNames.append(2130837619, "鄙视");
        stickerNames.append(2130837636, "花心");
        stickerNames.append(2130837629, "鼓掌");
        stickerNames.append(2130837618, "悲伤");
        stickerNames.append(2130837657, "思考");
        stickerNames.append(2130837651, "生病");
        stickerNames.append(2130837650, "亲亲");
        stickerNames.append(2130837647, "怒骂");
        stickerNames.append(2130837658, "太开心");
        stickerNames.append(2130837642, "懒得理你");
        stickerNames.append(2130837671, "右哼哼");
        stickerNames.append(2130837677, "左哼哼");
        stickerNames.append(2130837668, "嘘");
        stickerNames.append(2130837664, "委屈");
        stickerNames.append(2130837661, "吐");
        stickerNames.append(2130837639, "可怜");
        stickerNames.append(2130837623, "打哈气");
        stickerNames.append(2130837637, "挤眼");
        stickerNames.append(2130837653, "失望");
        stickerNames.append(2130837624, "顶");
        stickerNames.append(2130837670, "疑问");
        stickerNames.append(2130837641, "困");
        stickerNames.append(2130837628, "感冒");
        stickerNames.append(2130837617, "拜拜");
        stickerNames.append(2130837634, "黑线");
        stickerNames.append(2130837669, "阴险");
        stickerNames.append(2130837686, "互粉");
        stickerNames.append(2130837722, "心");
        stickerNames.append(2130837721, "伤心");
        stickerNames.append(2130837674, "猪头");
        stickerNames.append(2130837666, "熊猫");
        stickerNames.append(2130837662, "兔子");
        stickerNames.append(2130837702, "握手");
        stickerNames.append(2130837706, "作揖");
        stickerNames.append(2130837704, "赞");
        stickerNames.append(2130837703, "耶");
        stickerNames.append(2130837696, "good");
        stickerNames.append(2130837701, "弱");
        stickerNames.append(2130837695, "不要");
        stickerNames.append(2130837699, "ok");
        stickerNames.append(2130837697, "haha");
        stickerNames.append(2130837698, "来");
        stickerNames.append(2130837691, "威武");
        stickerNames.append(2130837885, "鲜花");
        stickerNames.append(2130837807, "钟");
        stickerNames.append(2130837880, "浮云");
        stickerNames.append(2130837788, "飞机");
        stickerNames.append(2130837889, "月亮");
        stickerNames.append(2130837883, "太阳");
        stickerNames.append(2130837884, "微风");
        stickerNames.append(2130837886, "下雨");
        stickerNames.append(2130837685, "给力");
        stickerNames.append(2130837689, "神马");
        stickerNames.append(2130837802, "围观");
        stickerNames.append(2130837792, "话筒");
        stickerNames.append(2130837616, "奥特曼");
        stickerNames.append(2130837652, "草泥马");
        stickerNames.append(2130837688, "萌");
        stickerNames.append(2130837687, "囧");
        stickerNames.append(2130837693, "织");
        stickerNames.append(2130837795, "礼物");
        stickerNames.append(2130837692, "喜");
        stickerNames.append(2130837801, "围脖");
        stickerNames.append(2130837805, "音乐");
        stickerNames.append(2130837796, "绿丝带");
        stickerNames.append(2130837785, "蛋糕");
        stickerNames.append(2130837794, "蜡烛");
        stickerNames.append(2130837790, "干杯");
        stickerNames.append(2130837645, "男孩儿");
        stickerNames.append(2130837648, "女孩儿");
        stickerNames.append(2130837627, "肥皂");
        stickerNames.append(2130837806, "照相机");
        stickerNames.append(2130837882, "沙尘暴");
        // These names are kept out of stickerNames, so a lookup that tries only stickerNames gives
        // null for ids such as 2130837764.
        extraStickerNames.append(2130837764, "笑哈哈");
        extraStickerNames.append(2130837740, "好爱哦");
        extraStickerNames.append(2130837753, "噢耶");
        extraStickerNames.append(2130837760, "偷乐");
        extraStickerNames.append(2130837751, "泪流满面");
        extraStickerNames.append(2130837747, "巨汗");
        extraStickerNames.append(2130837748, "抠鼻屎");
        extraStickerNames.append(2130837757, "求关注");
        extraStickerNames.append(2130837743, "好喜欢");
        extraStickerNames.append(2130837734, "崩溃");
        extraStickerNames.append(2130837742, "好囧");
        extraStickerNames.append(2130837769, "震惊");
        extraStickerNames.append(2130837735, "别烦我");
        extraStickerNames.append(2130837736, "不好意思");
        extraStickerNames.append(2130837765, "羞嗒嗒");
        extraStickerNames.append(2130837738, "得意地笑");
        extraStickerNames.append(2130837746, "纠结");
        extraStickerNames.append(2130837739, "给劲");
        extraStickerNames.append(2130837732, "悲催");
        extraStickerNames.append(2130837759, "甩甩手");
        extraStickerNames.append(2130837741, "好棒");
        extraStickerNames.append(2130837755, "瞧瞧");
        extraStickerNames.append(2130837737, "不想上班");
        extraStickerNames.append(2130837749, "困死了");
        extraStickerNames.append(2130837766, "许愿");
        extraStickerNames.append(2130837756, "丘比特");
        extraStickerNames.append(2130837767, "有鸭梨");
        extraStickerNames.append(2130837763, "想一想");
        extraStickerNames.append(2130837719, "躁狂症");
        extraStickerNames.append(2130837770, "转发");
        extraStickerNames.append(2130837762, "互相膜拜");
        extraStickerNames.append(2130837750, "雷锋");
        extraStickerNames.append(2130837745, "杰克逊");
        extraStickerNames.append(2130837752, "玫瑰");
        extraStickerNames.append(2130837744, "hold住");
        extraStickerNames.append(2130837758, "群体围观");
        extraStickerNames.append(2130837761, "推荐");
        extraStickerNames.append(2130837768, "赞啊");
        extraStickerNames.append(2130837733, "被电");
        extraStickerNames.append(2130837754, "霹雳");
        // Simplified names come first and point to the same ids the arrays use; for example, "最右"
        // here and in the first append both use 2130837675.
        stickerIds.put("草泥马", 2130837652);
        stickerIds.put("握手", 2130837702);
        stickerIds.put("作揖", 2130837706);
        stickerIds.put("赞", 2130837704);
        stickerIds.put("挤眼", 2130837637);
        stickerIds.put("最右", 2130837675);
        stickerIds.put("兔子", 2130837662);
        stickerIds.put("熊猫", 2130837666);
        stickerIds.put("给力", 2130837685);
        stickerIds.put("神马", 2130837689);
        stickerIds.put("浮云", 2130837880);
        stickerIds.put("威武", 2130837691);
        stickerIds.put("肥皂", 2130837627);
        stickerIds.put("围观", 2130837802);
        stickerIds.put("呵呵", 2130837633);
        stickerIds.put("嘻嘻", 2130837667);
        stickerIds.put("哈哈", 2130837630);
        stickerIds.put("爱你", 2130837615);
        stickerIds.put("晕", 2130837672);
        stickerIds.put("泪", 2130837643);
        stickerIds.put("馋嘴", 2130837621);
        stickerIds.put("抓狂", 2130837673);
        stickerIds.put("哼", 2130837635);
        stickerIds.put("可爱", 2130837638);
        stickerIds.put("怒", 2130837646);
        stickerIds.put("汗", 2130837632);
        stickerIds.put("害羞", 2130837631);
        stickerIds.put("睡觉", 2130837656);
        stickerIds.put("钱", 2130837649);
        stickerIds.put("偷笑", 2130837659);
        stickerIds.put("笑cry", 2130837665);
        stickerIds.put("doge", 2130837625);
        stickerIds.put("喵喵", 2130837644);
        stickerIds.put("酷", 2130837640);
        stickerIds.put("衰", 2130837654);
        stickerIds.put("吃惊", 2130837622);
        stickerIds.put("闭嘴", 2130837620);
        stickerIds.put("鄙视", 2130837619);
        stickerIds.put("挖鼻屎", 2130837663);
        stickerIds.put("花心", 2130837636);
        stickerIds.put("鼓掌", 2130837629);
        stickerIds.put("悲伤", 2130837618);
        stickerIds.put("思考", 2130837657);
        stickerIds.put("生病", 2130837651);
        stickerIds.put("亲亲", 2130837650);
        stickerIds.put("怒骂", 2130837647);
        stickerIds.put("太开心", 2130837658);
        stickerIds.put("懒得理你", 2130837642);
        stickerIds.put("右哼哼", 2130837671);
        stickerIds.put("左哼哼", 2130837677);
        stickerIds.put("嘘", 2130837668);
        stickerIds.put("委屈", 2130837664);
        stickerIds.put("吐", 2130837661);
        stickerIds.put("可怜", 2130837639);
        stickerIds.put("打哈气", 2130837623);
        stickerIds.put("失望", 2130837653);
        stickerIds.put("顶", 2130837624);
        stickerIds.put("疑问", 2130837670);
        stickerIds.put("困", 2130837641);
        stickerIds.put("感冒", 2130837628);
        stickerIds.put("拜拜", 2130837617);
        stickerIds.put("黑线", 2130837634);
        stickerIds.put("阴险", 2130837669);
        stickerIds.put("男孩儿", 2130837645);
        stickerIds.put("女孩儿", 2130837648);
        stickerIds.put("奥特曼", 2130837616);
        stickerIds.put("猪头", 2130837674);
        // 握手, 作揖 and 赞 were already put above with these same ids; putting an existing key again
        // replaces its value with an equal one, so the size and the lookups stay unchanged.
        stickerIds.put("握手", 2130837702);
        stickerIds.put("作揖", 2130837706);
        stickerIds.put("赞", 2130837704);
        stickerIds.put("耶", 2130837703);
        // Latin keys match exactly and case-sensitively: "good" and "ok" are found, while "Good"
        // and "OK" give null.
        stickerIds.put("good", 2130837696);
        stickerIds.put("弱", 2130837701);
        stickerIds.put("不要", 2130837695);
        stickerIds.put("ok", 2130837699);
        stickerIds.put("来", 2130837698);
        stickerIds.put("haha", 2130837697);
        stickerIds.put("月亮", 2130837889);
        stickerIds.put("太阳", 2130837883);
        stickerIds.put("微风", 2130837884);
        stickerIds.put("下雨", 2130837886);
        stickerIds.put("鲜花", 2130837885);
        stickerIds.put("心", 2130837722);
        stickerIds.put("伤心", 2130837721);
        stickerIds.put("互粉", 2130837686);
        stickerIds.put("萌", 2130837688);
        stickerIds.put("囧", 2130837687);
        stickerIds.put("织", 2130837693);
        stickerIds.put("喜", 2130837692);
        stickerIds.put("围脖", 2130837801);
        stickerIds.put("绿丝带", 2130837796);
        stickerIds.put("蛋糕", 2130837785);
        stickerIds.put("干杯", 2130837790);
        stickerIds.put("蜡烛", 2130837794);
        stickerIds.put("飞机", 2130837788);
        stickerIds.put("礼物", 2130837795);
        stickerIds.put("照相机", 2130837806);
        stickerIds.put("话筒", 2130837792);
        stickerIds.put("钟", 2130837807);
        stickerIds.put("音乐", 2130837805);
        stickerIds.put("沙尘暴", 2130837882);
        // From here down to 霹雳, the keys are the names held in extraStickerNames, in the same
        // order, so those ids can also be found by name.
        stickerIds.put("笑哈哈", 2130837764);
        stickerIds.put("好爱哦", 2130837740);
        stickerIds.put("噢耶", 2130837753);
        stickerIds.put("偷乐", 2130837760);
        stickerIds.put("泪流满面", 2130837751);
        stickerIds.put("巨汗", 2130837747);
        stickerIds.put("抠鼻屎", 2130837748);
        stickerIds.put("求关注", 2130837757);
        stickerIds.put("好喜欢", 2130837743);
        stickerIds.put("崩溃", 2130837734);
        stickerIds.put("好囧", 2130837742);
        stickerIds.put("震惊", 2130837769);
        stickerIds.put("别烦我", 2130837735);
        stickerIds.put("不好意思", 2130837736);
        stickerIds.put("羞嗒嗒", 2130837765);
        stickerIds.put("得意地笑", 2130837738);
        stickerIds.put("纠结", 2130837746);
        stickerIds.put("给劲", 2130837739);
        stickerIds.put("悲催", 2130837732);
        stickerIds.put("甩甩手", 2130837759);
        stickerIds.put("好棒", 2130837741);
        stickerIds.put("瞧瞧", 2130837755);
        stickerIds.put("不想上班", 2130837737);
        stickerIds.put("困死了", 2130837749);
        stickerIds.put("许愿", 2130837766);
        stickerIds.put("丘比特", 2130837756);
        stickerIds.put("有鸭梨", 2130837767);
        stickerIds.put("想一想", 2130837763);
        stickerIds.put("躁狂症", 2130837719);
        stickerIds.put("转发", 2130837770);
        stickerIds.put("互相膜拜", 2130837762);
        stickerIds.put("雷锋", 2130837750);
        stickerIds.put("杰克逊", 2130837745);
        stickerIds.put("玫瑰", 2130837752);
        stickerIds.put("hold住", 2130837744);
        stickerIds.put("群体围观", 2130837758);
        stickerIds.put("推荐", 2130837761);
        stickerIds.put("赞啊", 2130837768);
        stickerIds.put("被电", 2130837733);
        stickerIds.put("霹雳", 2130837754);
        // Mostly traditional spellings follow, each pointing to the id of its simplified form; for
        // example, "草泥馬" and "草泥马" both give 2130837652, and "錢" and "钱" both give 2130837649.
        // Text in either script therefore finds the same id, while stickerNames still returns the
        // simplified form.
        stickerIds.put("草泥馬", 2130837652);
        // Some keys in this block equal simplified keys already present (握手, 挤眼, 最右 and later 瞧瞧)
        // and reuse the same ids, so in effect these lines change nothing.
        stickerIds.put("握手", 2130837702);
        stickerIds.put("贊", 2130837704);
        stickerIds.put("挤眼", 2130837637);
        stickerIds.put("最右", 2130837675);
        stickerIds.put("錢", 2130837649);
        // 蠟燭, 綠絲帶 and 沙塵暴 are traditional forms of names from the later part of stickerNames and
        // share 2130837794, 2130837796 and 2130837882 with them.
        stickerIds.put("蠟燭", 2130837794);
        stickerIds.put("綠絲帶", 2130837796);
        stickerIds.put("沙塵暴", 2130837882);
        stickerIds.put("熊貓", 2130837666);
        stickerIds.put("給力", 2130837685);
        stickerIds.put("神馬", 2130837689);
        stickerIds.put("浮雲", 2130837880);
        stickerIds.put("照相機", 2130837806);
        stickerIds.put("頂", 2130837624);
        stickerIds.put("傷心", 2130837721);
        stickerIds.put("鐘", 2130837807);
        stickerIds.put("豬頭", 2130837674);
        stickerIds.put("乾杯", 2130837790);
        stickerIds.put("話筒", 2130837792);
        stickerIds.put("睡覺", 2130837656);
        stickerIds.put("吃驚", 2130837622);
        stickerIds.put("鄙視", 2130837619);
        stickerIds.put("親親", 2130837650);
        stickerIds.put("怒罵", 2130837647);
        stickerIds.put("太開心", 2130837658);
        stickerIds.put("懶得理你", 2130837642);
        stickerIds.put("打哈氣", 2130837623);
        stickerIds.put("來", 2130837698);
        stickerIds.put("圍脖", 2130837801);
        stickerIds.put("織", 2130837693);
        stickerIds.put("圍觀", 2130837802);
        stickerIds.put("微風", 2130837884);
        stickerIds.put("禮物", 2130837795);
        stickerIds.put("愛你", 2130837615);
        stickerIds.put("暈", 2130837672);
        stickerIds.put("淚", 2130837643);
        stickerIds.put("饞嘴", 2130837621);
        stickerIds.put("閉嘴", 2130837620);
        stickerIds.put("噓", 2130837668);
        // 怒罵 was already put a few lines above with this id, so this put only overwrites it with
        // the same value.
        stickerIds.put("怒罵", 2130837647);
        stickerIds.put("奧特曼", 2130837616);
        stickerIds.put("可憐", 2130837639);
        // From 好愛哦 on come traditional forms of extraStickerNames entries; for example, "好愛哦" and
        // "好爱哦" both give 2130837740. Entries whose spelling does not change, such as 笑哈哈, get no
        // second key.
        stickerIds.put("好愛哦", 2130837740);
        stickerIds.put("偷樂", 2130837760);
        stickerIds.put("淚流滿面", 2130837751);
        stickerIds.put("摳鼻屎", 2130837748);
        stickerIds.put("求關注", 2130837757);
        stickerIds.put("好喜歡", 2130837743);
        stickerIds.put("崩潰", 2130837734);
        stickerIds.put("震驚", 2130837769);
        stickerIds.put("別煩我", 2130837735);
        stickerIds.put("糾結", 2130837746);
        stickerIds.put("給勁", 2130837739);
        stickerIds.put("瞧瞧", 2130837755);
        stickerIds.put("許願", 2130837766);
        stickerIds.put("有鴨梨", 2130837767);
        stickerIds.put("轉發", 2130837770);
        stickerIds.put("雷鋒", 2130837750);
        stickerIds.put("傑克遜", 2130837745);
        stickerIds.put("群體圍觀", 2130837758);
        stickerIds.put("推薦", 2130837761);
        stickerIds.put("贊啊", 2130837768);
        // 被電 differs from the earlier simplified 被电 by one character, so both keys exist and share
        // 2130837733.
        stickerIds.put("被電", 2130837733);
        stickerIds.put("霹靂", 2130837754);
    }
}
