/*
 * Static lookup tables keyed by a 1-based id. skillNames and cooldowns are read at index id - 1,
 * and the comment beside each cooldown names the entry at the same index. getSkin builds an
 * Overlay for an id on first request from a fixed switch and keeps it in skinCache, which is
 * indexed by the id itself.
 */
package app.skill;

import game.drawable.CachedDrawableView;

import app.overlay.shape.BitmapOverlay;

import app.overlay2.Overlay;

import app.image.cache.BitmapStore;

import com.bridatro.logging.Logger;

public final class SkillTable {

	/**
	 * The same name text occurs at two positions, so a name does not identify a unique id.
	 */
	public static final String[] skillNames = {"人物", "背包", "铸炼", "阵型", "绝技", "咒印", "封灵", "好友", "帮派", "点金术", "礼包兑换", "华山论剑", "炼丹房", "护镖", "日常活动", "帮派任务", "六道轮回", "摘仙桃", "购买体力", "冥想", "仙履奇缘", "吉星高照", "拜关公", "十二生肖", "仙道会", "每日奖励", "龙王", "神秘商人", "培养", "丹药", "伙伴招募", "离队", "传功", "出千10次", "一键招募", "夺金剑", "世界BOSS领奖", "太阴魔傀领奖", "加强培养", "白金培养", "至尊培养", "1-5级丹药", "6级丹药", "元宝传功", "一键猎命", "猎命召唤", "世界BOSS自动参战", "金剑大典增加挑战次数", "果园", "购买仙露", "升级土地", "树满级", "批量种植", "召唤如来", "召唤唐僧", "鼓舞", "取经加速", "BOSS战替身娃娃", "河蟹大餐", "浴火重生", "帮会战", "自动阵营战", "元宝鼓舞", "刷新神秘店", "扫荡副本", "自动招财符", "自动买体力", "太阳魔傀", "太阴魔傀", "制作卷补足材料", "领取灵石", "精英副本", "重置精英副本", "牛羊贡", "金鼎贡", "3倍炼化", "上贡", "装备镶嵌", "宝石合成", "召开宴会", "吉星高照", "精彩活动", "系统", "大圣取经", "装备店", "仙阶", "充值", "领取", "宝物店", "合成店", "仓库", "开服大礼", "斗法奖励", "境界觉醒", "登录奖励", "世界地图", "境界", "技能升级", "立即升级", "洗炼"};

	/**
	 * Cooldown values have no unit shown here, and several entries are 0.
	 */
	public static final short[] cooldowns = new short[] {
		1,			// 人物
		1,			// 背包
		2,			// 铸炼
		9,			// 阵型
		9,			// 绝技
		17,			// 咒印
		180,		// 封灵
		13,			// 好友
		22,			// 帮派
		14, 		// 点金术
		1,			// 礼包兑换
		11,			// 华山论剑
		10,			// 炼丹房
		12,			// 护镖
		1,			// 日常活动
		180,		// 帮派任务
		180,		// 六道轮回
		180,		// 摘仙桃
		14,			// 购买体力
		11,			// 冥想
		180,		// 仙履奇缘
		180,		// 吉星高照
		180,		// 拜关公
		180,		// 十二生肖
		180,		// 仙道会
		180,		// 每日奖励
		180,		// 龙王
		15,			// 神秘商人
		8,			// 培养
		5,			// 丹药
		10,			// 伙伴招募
		9,			// 离队
		28,			// 传功
		1,			// 出千10次
		1,			// 一键招募
		15,			// 夺金剑
		20,			// 世界BOSS领奖
		20,			// 太阴魔傀领奖
		8,			// 加强培养
		8,			// 白金培养
		25,			// 至尊培养
		23,			// 1-5级丹药
		27,			// 6级丹药
		28,			// 元宝传功
		35,			// 一键猎命
		35,			// 猎命召唤
		20,			// 世界BOSS自动参战
		11,			// 金剑大典增加挑战次数
		20,			// 果园
		20,			// 购买仙露
		20,			// 升级土地
		20,			// 树满级
		20,			// 批量种植
		20,			// 召唤如来
		12,			// 召唤唐僧
		12,			// 鼓舞
		12,			// 取经加速
		20,			// BOSS战替身娃娃
		0,			// 河蟹大餐
		0,			// 浴火重生
		20,			// 帮会战
		30,			// 自动阵营战
		30,			// 元宝鼓舞
		15,			// 刷新神秘店
		15,			// 扫荡副本
		0,			// 自动招财符
		10,			// 自动买体力
		20,			// 太阳魔傀
		20,			// 太阴魔傀
		0,			// 制作卷补足材料
		4,			// 领取灵石
		4,			// 精英副本
		4,			// 重置精英副本
		22,			// 牛羊贡
		22,			// 金鼎贡
		10,			// 3倍炼化
		22,			// 上贡
		20,			// 装备镶嵌
		20,			// 宝石合成
		20,			// 召开宴会
		20,			// 吉星高照
		1,			// 精彩活动
		0,			// 系统
		15,			// 大圣取经
		1,			// 装备店
		30,			// 仙阶
		1,			// 充值
		1,			// 领取
		15,			// 宝物店
		13,			// 合成店
		1,			// 仓库
		1,			// 开服大礼
		11,			// 斗法奖励
		29,			// 境界觉醒
		1,			// 登录奖励
		1,			// 世界地图
		29,			// 境界
		24,			// 技能升级
		24,			// 立即升级
		21,			// 洗炼
	};
	
	/**
	 * @param skill_id 技能ID
	 */
	public static short getCooldown(short skill_id) {
		// Id n reads index n - 1, so id 7 returns cooldowns[6], which is 180; an id of 0 or less
		// falls outside the array and throws ArrayIndexOutOfBoundsException.
		return cooldowns[skill_id - 1];
	}
	
	/**
	 * Public and allocated on the first getSkin call with 101 entries, so ids 0 to 100 are
	 * accepted; unlike the arrays above, it is indexed by the id directly.
	 */
	public static Overlay[] skinCache;
	
	// loads the skin of a function on first use and caches it by id
	public static Overlay getSkin(short skill_id) {
		if (skinCache == null) {
			skinCache = new Overlay[101];
		}
		
		// A null entry means not yet loaded, but ids the switch maps to null store null again, so
		// they rerun the switch and the debug log on every call.
		if (skinCache[skill_id] == null) {
			Overlay skin = null;
			Logger.debug("load functionskin funcID:" + skill_id);
			// Most cases pass 1600 plus the id to BitmapStore.getBackground, as 12 gives 1612. Ids
			// 11, 37, 38, 61, 72, 77, 84 and 86 use ids outside that pattern, and 7 takes a named
			// drawable from CachedDrawableView instead.
			switch(skill_id) {
			case 1:
				skin = new BitmapOverlay(BitmapStore.getBackground(1601));
				break;
			case 2:
				skin = new BitmapOverlay(BitmapStore.getBackground(1602));
				break;
			case 3:
				skin = new BitmapOverlay(BitmapStore.getBackground(1603));
				break;
			case 4:
				skin = new BitmapOverlay(BitmapStore.getBackground(1604));
				break;
			case 5:
				skin = new BitmapOverlay(BitmapStore.getBackground(1605));
				break;
			case 6:
				skin = new BitmapOverlay(BitmapStore.getBackground(1606));
				break;
			case 7:
				skin = CachedDrawableView.obtain("menu_soul");
				break;
			case 8:
				skin = new BitmapOverlay(BitmapStore.getBackground(1608));
				break;
			case 9:
				skin = new BitmapOverlay(BitmapStore.getBackground(1609));
				break;
			case 10:
				skin = new BitmapOverlay(BitmapStore.getBackground(1610));
				break;
			case 11:
				skin = new BitmapOverlay(BitmapStore.getBackground(1699));
				break;
			case 12:
				skin = new BitmapOverlay(BitmapStore.getBackground(1612));
				break;
			case 14:
				skin = new BitmapOverlay(BitmapStore.getBackground(1614));
				break;
			case 15:
				skin = new BitmapOverlay(BitmapStore.getBackground(1615));
				break;
			case 19:
				skin = new BitmapOverlay(BitmapStore.getBackground(1619));
				break;
			case 20:
				skin = new BitmapOverlay(BitmapStore.getBackground(1620));
				break;
			case 36:
				skin = new BitmapOverlay(BitmapStore.getBackground(1636));
				break;
			case 37:
				skin = new BitmapOverlay(BitmapStore.getBackground(1702));
				break;
			case 38:
				skin = new BitmapOverlay(BitmapStore.getBackground(1703));
				break;
			case 49:
				skin = new BitmapOverlay(BitmapStore.getBackground(1649));
				break;
			case 59:
				skin = new BitmapOverlay(BitmapStore.getBackground(1659));
				break;
			case 61:
				skin = new BitmapOverlay(BitmapStore.getBackground(161));
				break;
			case 68:
				skin = new BitmapOverlay(BitmapStore.getBackground(1668));
				break;
			case 69:
				skin = new BitmapOverlay(BitmapStore.getBackground(1669));
				break;
			case 72:
				skin = new BitmapOverlay(BitmapStore.getBackground(1708));
				break;
			case 77:
				skin = new BitmapOverlay(BitmapStore.getBackground(160));
				break;
			case 82:
				skin = new BitmapOverlay(BitmapStore.getBackground(1682));
				break;
			case 83:
				skin = new BitmapOverlay(BitmapStore.getBackground(1683));
				break;
			case 84:
				skin = new BitmapOverlay(BitmapStore.getBackground(1709));
				break;
			case 86:
				skin = new BitmapOverlay(BitmapStore.getBackground(1710));
				break;
			case 87:
				skin = new BitmapOverlay(BitmapStore.getBackground(1687));
				break;
			case 88:
				skin = new BitmapOverlay(BitmapStore.getBackground(1688));
				break;
			case 92:
				skin = new BitmapOverlay(BitmapStore.getBackground(1692));
				break;
			case 93:
				skin = new BitmapOverlay(BitmapStore.getBackground(1693));
				break;

			case 95:
				skin = new BitmapOverlay(BitmapStore.getBackground(1695));
				break;
			case 96:
				skin = new BitmapOverlay(BitmapStore.getBackground(1696));
				break;
			case 97:
				skin = new BitmapOverlay(BitmapStore.getBackground(1697));
				break;
			case 98:
				skin = new BitmapOverlay(BitmapStore.getBackground(1698));
				break;

			// Ids with no case, such as 13 or 16, get no skin, and callers receive null.
			default:
				skin = null;
				break;
			}
			// Each built Overlay stays for the life of the class, since nothing in this class
			// clears skinCache.
			skinCache[skill_id] = skin;
		}
		
		return skinCache[skill_id];
	}
	
}
