/*
 * Static helpers cover move animation timing, fixed-width byte conversion, difficulty scores and a
 * single game variant number. getVariant reads mode, board size and three jump rules from Settings
 * and packs them into one integer. decodeVariant reverses this by writing the same Settings
 * fields. Each direction runs the three rules through one of a matching pair of eight-entry lookup
 * tables. backwardMove is not part of the number, and decoding turns it off.
 */
package com.ralranex.damhaji;

import java.nio.ByteBuffer;

public class Utility {
    //============================================================================
    public static float getMotionDuration(int fromRow, int toRow, int fromCol, int toCol){
        // Distances of 0, 1 or more than 10 squares keep this 0.4-second default.
        float duration = 0.4f;

        // Distance is counted in rows, or in columns when the rows match. For example, row 2 to
        // row 5 is 3 squares, which gives 0.7 seconds.
        int squareNum = Math.abs(fromRow - toRow);
        if(squareNum == 0)
            squareNum = Math.abs(fromCol - toCol);

        switch(squareNum){
            case 2: duration = 0.5f; break;
            case 3: duration = 0.7f; break;
            case 4: duration = 0.8f; break;
            case 5: duration = 0.9f; break;
            case 6: duration = 1.0f; break;
            case 7: duration = 1.1f; break;
            case 8: duration = 1.2f; break;
            case 9: duration = 1.3f; break;
            case 10: duration = 1.4f; break;
        }

        return duration;
    }

    //============================================================================
    public static byte [] longToBytes (long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // The absolute put at index 0 writes all eight bytes in ByteBuffer's default big-endian
        // order, most significant byte first.
        buffer.putLong(0, x);
        return buffer.array();
    }

    //============================================================================
    public static long  bytesToLong (byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // More than eight input bytes overflow the buffer and throw. Fewer than eight leave
        // getLong short of data, which throws BufferUnderflowException.
        buffer.put(bytes, 0, bytes.length);
        // Flip sets the limit to the bytes written and rewinds to 0. Without it, getLong would
        // start reading past the written data.
        buffer.flip();//need flip
        return buffer.getLong();
    }

    //============================================================================
    public static byte[]  intToBytes (int x) {
        // This uses the same big-endian layout as longToBytes in four bytes, and bytesToInt
        // likewise needs exactly four.
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.putInt(0, x);
        return buffer.array();
    }

    //============================================================================
    public static int  bytesToInt (byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();//need flip
        return buffer.getInt();
    }

    //============================================================================
    public static int getVariant(){
        int mode = 0;
        int size = 0;
        int rule = 0;

        // KAPIT and BUKIT both become mode 3. Below, TEN and TWELVE share size 2, and only the
        // +100 at the end tells TWELVE apart.
        if(Settings.mode == Settings.Mode.STANDARD)
            mode = 1;
        else if(Settings.mode == Settings.Mode.SUAP)
            mode = 2;
        else
            mode = 3;

        if(Settings.boardSize == Settings.BoardSize.EIGHT)
            size = 1;
        else
            size = 2;

        // Each mode and size pair owns a block of eight numbers starting at 0, 8, 16, 24, 32 or
        // 40, and the rule code 1 to 8 picks one within it. For example, STANDARD on EIGHT with
        // forceJump and longMove set but not greedyJump gives 0 + 2 = 2. KAPIT on TWELVE with no
        // rules gives 40 + 8 + 100 = 148.
        if(mode == 1){
            if(size == 1)
                rule = getGameRulesVariant();
            else
                rule = 8 + getGameRulesVariant();
        }else if(mode == 2){
            if(size == 1)
                rule = 16 + getGameRulesVariant();
            else
                rule = 24 + getGameRulesVariant();
        }else{
            if(size == 1)
                rule = 32 + getGameRulesVariant();
            else
                rule = 40 + getGameRulesVariant();
        }

        if(Settings.boardSize == Settings.BoardSize.TWELVE)
            rule += 100;

        return rule;
    }

    //============================================================================
    private static int getGameRulesVariant(){
        int variant = 0;
        // Bits are packed in this order with forceJump most significant, so forceJump alone is
        // binary 100, value 4.
        boolean [] rules = new boolean[]{Settings.forceJump, Settings.longMove, Settings.greedyJump};
        for(boolean rule: rules){
            variant = variant * 2 + (rule ? 1 : 0);
        }

        // This maps the three-bit value 0 to 7 onto codes 1 to 8, so 4 becomes 1. decodeGameRules
        // holds the inverse table, so the two must change together.
        switch(variant){
            case 0: variant = 8; break;
            case 1: variant = 6; break;
            case 2: variant = 4; break;
            case 3: variant = 5; break;
            case 4: variant = 1; break;
            case 5: variant = 7; break;
            case 6: variant = 2; break;
            case 7: variant = 3; break;
        }

        return variant;
    }

    //============================================================================
    public static void decodeVariant(int variant){
        boolean bigBoard = false;
        // Numbers above 100 mark the twelve board. The remainder decodes like a ten-board variant,
        // and the size is overridden at the end.
        if(variant > 100) {
            bigBoard = true;
            variant -= 100;
        }

        // After the subtraction, values outside 1 to 48, including 0 and negatives, leave mode and
        // rules unchanged. The mode 3 block from getVariant always decodes as KAPIT. For example,
        // 148 becomes 48: that is KAPIT, upper half so TEN, rule code 8, then TWELVE.
        if(variant > 0 && variant <= 16){ //no suap
            Settings.mode = Settings.Mode.STANDARD;
            if(variant > 0 && variant <= 8){ //8x8
                Settings.boardSize = Settings.BoardSize.EIGHT;
                decodeGameRules(variant);
            }else{ //10x10
                Settings.boardSize = Settings.BoardSize.TEN;
                decodeGameRules(variant - 8);
            }
        }else if(variant > 16 && variant <= 32){ //with suap
            Settings.mode = Settings.Mode.SUAP;
            if(variant > 16 && variant <= 24){ //8x8
                Settings.boardSize = Settings.BoardSize.EIGHT;
                decodeGameRules(variant - 16);
            }else{ //10x10
                Settings.boardSize = Settings.BoardSize.TEN;
                decodeGameRules(variant - 24);
            }
        }else if(variant > 32 && variant <= 48){ //with kapit
            Settings.mode = Settings.Mode.KAPIT;
            if(variant > 32 && variant <= 40){ //8x8
                Settings.boardSize = Settings.BoardSize.EIGHT;
                decodeGameRules(variant - 32);
            }else{ //10x10
                Settings.boardSize = Settings.BoardSize.TEN;
                decodeGameRules(variant - 40);
            }
        }

        if(bigBoard)
            Settings.boardSize = Settings.BoardSize.TWELVE;
    }

    //============================================================================
    private static void decodeGameRules(int variant){
        boolean [] flags = null;
        switch(variant){
            // This is the inverse of the table in getGameRulesVariant. Code 2 returns to binary
            // 110, which sets forceJump and longMove and clears greedyJump. Any code outside 1 to
            // 8 falls back to 4, which is forceJump alone.
            case 1: variant = 4; break;
            case 2: variant = 6; break;
            case 3: variant = 7; break;
            case 4: variant = 2; break;
            case 5: variant = 3; break;
            case 6: variant = 1; break;
            case 7: variant = 5; break;
            case 8: variant = 0; break;
            default: variant = 4; break;
        }

        flags = Utility.toBinary(variant, 3);
        Settings.forceJump = flags[0];
        Settings.longMove = flags[1];
        Settings.greedyJump = flags[2];
        // backwardMove has no bit in the variant number, so every decode turns it off.
        Settings.backwardMove = false;
    }

    //============================================================================
    private static boolean[] toBinary(int base10, int digits) {
        boolean[] result = new boolean[digits];

        for (int i=0; i<digits; i++) {
            // Bit i lands at index digits-1-i, so index 0 holds the most significant bit; 6 with 3
            // digits gives true, true, false. Shift binds tighter than &, so this tests (1 << i) &
            // base10.
            result[digits-1-i] =  (1 << i & base10) != 0;
        }

        return result;
    }

    //============================================================================
    public static int getScore(){
        int score = 0;
        // Any level other than INTERMEDIATE or EXPERT, null included, scores 1.
        if(Settings.level == Settings.Level.INTERMEDIATE){
            score = 3;
        }else if(Settings.level == Settings.Level.EXPERT){
            score = 5;
        }else{
            score = 1;
        }
        return score;
    }
}
