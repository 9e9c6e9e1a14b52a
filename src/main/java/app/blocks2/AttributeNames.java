/*
 * Holds a fixed table of nineteen attribute labels, each at the position given in its trailing
 * comment, 0 to 18, so a label is looked up by its index.
 */
package app.blocks2;

public final class AttributeNames {
    public static final String[] NAMES = {
        "武力攻击",      // 0
        "绝技攻击",      // 1
        "法术攻击",      // 2
        "物理防御",      // 3
        "绝技防御",      // 4
        "法术防御",      // 5
        "生命上限",      // 6
        "个人先攻",      // 7
        "暴击",         // 8
        "闪避",         // 9
        "格档",         // 10
        "命中",         // 11
        "破击",         // 12
        "韧性",         // 13
        "必杀",         // 14
        "气势",         // 15
        "武力",         // 16
        "法术",         // 17
        "绝技",         // 18
    };
}
