/*
 * Maps a quality id to a tier: 201 to 203 give 1, 209 to 211 give 2, 301 to 470 give 3, and any
 * other id, such as 205 or 500, gives 0.
 */
package app.craft;

public final class ItemQualityUtil {
    public static byte getQualityTier(int qualityId) {
        if (qualityId >= 201 && qualityId <= 203) {
            return (byte) 1;
        }
        if (qualityId >= 209 && qualityId <= 211) {
            return (byte) 2;
        }
        if (qualityId >= 301 && qualityId <= 470) {
            return (byte) 3;
        }
        return (byte) 0;
    }
}
