/*
 * Holds a 90-entry int table and turns an item's quality and requirement into a bonus by scaling
 * one table entry. computeBonus uses the requirement's getLevel() as the kind, which picks a group
 * of factors, and its getRank() as the table index; quality then picks the factor within the
 * group. Quality 0 and 1 share a factor, as do 3 and 4, and any other quality leaves the result at
 * 0.
 */
package app.blocks2;

/**
 * Per-level value table and the item bonus derived from it.
 */
public final class LevelCurve {

    /**
     * Values indexed by {@code requirement.getRank()} (0..89); index 0 is 0.
     */
    private static final int[] thresholds;
    static {
        // The array is sized 90, so valid indexes are 0 to 89. Index 0 is never assigned and stays
        // at Java's default 0, which computeBonus then returns for every kind.
        int[] t = new int[90];
        t[1] = 90;     t[2] = 117;    t[3] = 150;    t[4] = 195;    t[5] = 264;
        t[6] = 360;    t[7] = 450;    t[8] = 540;    t[9] = 690;    t[10] = 870;
        t[11] = 1020;  t[12] = 1260;  t[13] = 1500;  t[14] = 1830;  t[15] = 2160;
        t[16] = 2580;  t[17] = 3000;  t[18] = 3510;  t[19] = 4080;  t[20] = 4770;
        t[21] = 5490;  t[22] = 6330;  t[23] = 7230;  t[24] = 8220;  t[25] = 9390;
        t[26] = 10620; t[27] = 12030; t[28] = 13530; t[29] = 15180; t[30] = 17040;
        t[31] = 18960; t[32] = 21180; t[33] = 23520; t[34] = 26100; t[35] = 28920;
        t[36] = 32100; t[37] = 35400; t[38] = 39000; t[39] = 42600; t[40] = 46800;
        t[41] = 51300; t[42] = 56100; t[43] = 61200; t[44] = 66600; t[45] = 72600;
        t[46] = 78600; t[47] = 85200; t[48] = 92400; t[49] = 100200;
        t[50] = 108300; t[51] = 117000; t[52] = 126000; t[53] = 135900;
        t[54] = 146400; t[55] = 157200; t[56] = 168900; t[57] = 181500;
        t[58] = 194400; t[59] = 208500; t[60] = 223200; t[61] = 238800;
        t[62] = 255300; t[63] = 272400; t[64] = 291000; t[65] = 309900;
        t[66] = 330600; t[67] = 352200; t[68] = 374700; t[69] = 398400;
        t[70] = 423600; t[71] = 449700; t[72] = 477600; t[73] = 507000;
        t[74] = 537600; t[75] = 569400; t[76] = 603300; t[77] = 638700;
        t[78] = 676200; t[79] = 714900; t[80] = 756000; t[81] = 798600;
        t[82] = 843300; t[83] = 890100; t[84] = 939600; t[85] = 990900;
        t[86] = 1044900; t[87] = 1101900; t[88] = 1160400; t[89] = 1221900;
        thresholds = t;
    }

    /**
     * Scales the table value at the item's requirement index by a factor
     * chosen from the requirement kind and the item quality; unknown kinds
     * and indexes outside the table yield 0.
     *
     * <p>Products such as {@code * 20 / 3} use integer division before the
     * result is widened to float.
     */
    public static int computeBonus(Item item) {
        float base = 0;
        byte quality = item.getQuality();
        byte bonusKind = item.getRequirement().getLevel();
        byte idx = item.getRequirement().getRank();
        // idx is a byte, so only negative values and 90 to 127 fall outside the table; these
        // return 0 before any lookup.
        if (idx < 0 || idx >= thresholds.length) {
            return 0;
        }
        switch (bonusKind) {
            case 1:
                switch (quality) {
                    case 0:
                    // Example: kind 1, quality 1, index 5 gives 264.
                    case 1: base = thresholds[idx]; break;
                    case 2: base = thresholds[idx] * 2; break;
                    case 3:
                    // Multiplying before dividing keeps the integer fraction: index 2 gives 117 *
                    // 20 = 2340, then / 3 = 780. The largest entry, 1221900 * 20, still fits in an
                    // int.
                    case 4: base = thresholds[idx] * 20 / 3; break;
                }
                return (int) base;
            case 2:
                switch (quality) {
                    case 0:
                    // Integer halving truncates: index 2 gives 117 / 2 = 58.
                    case 1: base = thresholds[idx] / 2; break;
                    case 2: base = thresholds[idx]; break;
                    case 3:
                    case 4: base = thresholds[idx] * 10 / 3; break;
                }
                return (int) base;
            case 3:
                switch (quality) {
                    case 0:
                    // The int cast truncates float products toward zero: index 1 gives 90 * 0.4f =
                    // 36.
                    case 1: base = thresholds[idx] * 0.4f; break;
                    case 2: base = thresholds[idx] * 0.8f; break;
                    case 3:
                    case 4: base = thresholds[idx] * 2; break;
                }
                return (int) base;
            case 4:
                switch (quality) {
                    case 0:
                    // Index 1 gives about 20.7, which is returned as 20.
                    case 1: base = thresholds[idx] * 0.23f; break;
                    case 2: base = thresholds[idx] * 0.45f; break;
                    case 3:
                    case 4: base = thresholds[idx] * 4.5f / 3.0f; break;
                }
                return (int) base;
            case 5:
                switch (quality) {
                    case 0:
                    case 1: base = thresholds[idx] * 0.28f; break;
                    case 2: base = thresholds[idx] * 0.55f; break;
                    case 3:
                    case 4: base = thresholds[idx] * 5.5f / 3.0f; break;
                }
                return (int) base;
            case 6:
                switch (quality) {
                    case 0:
                    // Index 2 gives 117 / 4 = 29; the fraction is lost before the value is widened
                    // to float.
                    case 1: base = thresholds[idx] / 4; break;
                    case 2: base = thresholds[idx] / 2; break;
                    case 3:
                    // Index 3 gives 150 * 5 = 750, then / 3 = 250.
                    case 4: base = thresholds[idx] * 5 / 3; break;
                }
                return (int) base;
            default:
                return 0;
        }
    }
}
