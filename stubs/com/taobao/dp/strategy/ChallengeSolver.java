// Stand-in for the device-security SDK's challenge solver. It solves nothing: the answer is always
// null, so a challenge ends in the caller's error path.
package com.taobao.dp.strategy;

public final class ChallengeSolver {

    private ChallengeSolver() {
    }

    public static String solve(String question) {
        return null;
    }
}
