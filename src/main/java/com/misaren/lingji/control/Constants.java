/*
 * Supplies the static tables the pages index into: eight category names, the hexagram name and
 * description arrays read from resources, and three 64-entry tables built from the King Wen list.
 * The built tables use two encodings. divinationInfos and guideDivinationArrays store 64 minus b,
 * while recordDivinationArrays stores b itself, so a reader must know which table it holds.
 */
package com.misaren.lingji.control;

import android.content.Context;

import com.misaren.lingji.R;

/**
 * Category names and the hexagram tables. Names, descriptions and the yao_N pictures are indexed
 * by the hexagram's binary value b (MathUtils.binaryToDecimal of its six lines, top line first);
 * the tables below map onto that index.
 */
public class Constants {

    /**
     * The binary value of each hexagram in King Wen order: 乾 is 63, 坤 is 0, 屯 is 17, ...
     */
    private static final int[] KING_WEN_BINARIES = {
            63, 0, 17, 34, 23, 58, 2, 16, 55, 59, 7, 56, 61, 47, 4, 8,
            25, 38, 3, 48, 41, 37, 32, 1, 57, 39, 33, 30, 18, 45, 28, 14,
            60, 15, 40, 5, 53, 43, 20, 10, 35, 49, 31, 62, 24, 6, 26, 22,
            29, 46, 9, 36, 52, 11, 13, 44, 54, 27, 50, 19, 51, 12, 21, 42};

    /**
     * Returns a new array on every call, so a caller may change its copy freely; the position is
     * the category id, and the divine page shows index 2 for id 2.
     */
    public static String[] categroyNames() {
        return new String[]{"事业", "财运", "感情", "婚姻", "健康", "学业", "出行", "寻物"};
    }

    public static String[] getDivinationNames(Context context) {
        return context.getResources().getStringArray(R.array.divination_names);
    }

    public static String[] getDivinationDescs(Context context) {
        return context.getResources().getStringArray(R.array.divination_descs);
    }

    /**
     * Indexed by b; callers read the names at 64 minus the entry, which is b again.
     */
    public static int[] divinationInfos() {
        int[] infos = new int[64];
        for (int b = 0; b < 64; b++) {
            // b runs from 0 to 63, so the entries run from 64 down to 1 and are never 0.
            infos[b] = 64 - b;
        }
        return infos;
    }

    /**
     * King Wen order; the guide reads names and pictures at 64 minus the entry, which is b.
     */
    public static int[] guideDivinationArrays() {
        int[] guide = new int[64];
        for (int i = 0; i < 64; i++) {
            // For example, the first entry is 64 − 63 = 1 for 乾 and the last is 64 − 42 = 22.
            guide[i] = 64 - KING_WEN_BINARIES[i];
        }
        return guide;
    }

    /**
     * King Wen order; each entry is the hexagram's b, the id its page is opened with.
     */
    public static int[] recordDivinationArrays() {
        // Returns a clone, so a caller that writes into the result cannot change the shared King
        // Wen table.
        return KING_WEN_BINARIES.clone();
    }
}
