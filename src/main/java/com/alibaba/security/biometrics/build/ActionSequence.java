/*
 * Builds a random order of up to two face actions. Both builders draw one code from firstCodes and
 * one from secondCodes, keep them ascending or reverse them by a random bit, and then drop codes
 * from the front until at most max remain. buildTypeArray maps the codes through typeForCode to
 * ABDetectType values, while buildCodeList returns the codes themselves. Each call makes its own
 * Random, so calls share no state.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 动作序列
 *
 */
public final class ActionSequence {

    /**
     * First数字（0-1）
     */
    static int[] firstCodes = { 0, 1 };
    /**
     * Second数字（5-6）
     */
    static int[] secondCodes = { 5, 6 };

    /**
     * 从firstCodes与secondCodes中各随机取一个元素组成序列，返回对应检测类型的值数组
     *
     * @param max 输出的个数
     *
     */
    private static int[] buildTypeArray(int max) {
        List<Integer> codeList = new ArrayList<Integer>();
        Random random = new Random();
        // The first code is always 0 or 1 and the second always 5 or 6, so the two are never equal
        // and the first is always the smaller.
        final int firstCode = firstCodes[random.nextInt(2)];
        int secondCode = secondCodes[random.nextInt(2)];
        codeList.add(firstCode);
        codeList.add(secondCode);

        // 排序标示，0表示正序，1表示逆序
        int sequence = random.nextInt(2);
        // Since the first code is already the smaller, sorting leaves the pair as drawn and
        // reversing puts the second code first.
        switch (sequence) {

            case 0:

                Collections.sort(codeList); // 正序默认的
                break;
            case 1:

                Collections.reverse(codeList);
                break;
        }

        // 移除多余元素从最前面移除
        while (codeList.size() > max && codeList.size() > 0) {

            // Example: 1 and 5 are drawn and reversed to [5, 1]; with max 1 the 5 is removed and
            // [1] remains, and with max 0 the list ends up empty.
            codeList.remove(0);
        }

        // When max is above 2, only the first two slots are filled and the rest stay 0.
        final int[] result = new int[max];
        for (Integer code : codeList) {

            ABDetectType type = typeForCode(code);
            // indexOf finds the right slot because the two codes are distinct.
            result[codeList.indexOf(code)] = type.getValue();
        }

        return result;
    }

    /**
     * 从firstCodes与secondCodes中各随机取一个元素组成序列，返回动作编号列表
     *
     * @param max 输出的个数
     *
     */
    private static List<Integer> buildCodeList(int max) {
        List<Integer> codeList = new ArrayList<Integer>();
        Random random = new Random();
        final int firstCode = firstCodes[random.nextInt(2)];
        int secondCode = secondCodes[random.nextInt(2)];
        codeList.add(firstCode);
        codeList.add(secondCode);

        // 排序标示，0表示正序，1表示逆序
        int sequence = random.nextInt(2);
        switch (sequence) {

            case 0:

                Collections.sort(codeList); // 正序默认的
                break;
            case 1:

                Collections.reverse(codeList);
                break;
        }

        // 移除多余元素从最前面移除
        while (codeList.size() > max && codeList.size() > 0) {

            codeList.remove(0);
        }

        return codeList;
    }

    /**
     * The builders only pass 0, 1, 5 or 6, giving BLINK, MOUTH, POS_YAW or POS_PITCH_UP; any code
     * outside 0 to 7 yields DONE.
     */
    private static ABDetectType typeForCode(int code) {
        ABDetectType ret = ABDetectType.DONE;
        switch (code) {
            case 0:
                ret = ABDetectType.BLINK;
                break;
            case 1:
                ret = ABDetectType.MOUTH;
                break;
            case 2:
                ret = ABDetectType.POS_PITCH;
                break;
            case 3:
                ret = ABDetectType.POS_YAW_LEFT;
                break;
            case 4:
                ret = ABDetectType.POS_YAW_RIGHT;
                break;
            case 5:
                ret = ABDetectType.POS_YAW;
                break;
            case 6:
                ret = ABDetectType.POS_PITCH_UP;
                break;
            case 7:
                ret = ABDetectType.POS_PITCH_DOWN;
                break;
        }

        return ret;
    }
}
