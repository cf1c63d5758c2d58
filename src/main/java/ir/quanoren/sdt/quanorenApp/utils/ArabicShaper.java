package ir.quanoren.sdt.quanorenApp.utils;

public class ArabicShaper {

    private static final char[][] shapeTable = {
    };

    static char getShapedForm(char c, int form) {
        return shapeTable[c - 0x621][2 + form];
    }

    static int getJoiningType(char c) {
        if (c < 0x621 || c > 0x6d2) {
            return 0;
        } else {
            return shapeTable[c - 0x621][1];
        }
    }

    public static String shape(String s) {
        if (s == null)
            return "";
        String padded = " " + s + " ";
        int nSize = s.length();

        StringBuilder buffer = new StringBuilder();

        // last character seen before a transparent one, so shaping can look past diacritics
        char lastJoiningChar = ' ';

        int i = 0;
        while (i < nSize) {
            char prevChar = padded.charAt(i);
            int current = i + 1;
            char ch = padded.charAt(current);
            int next = i + 2;
            char nextChar = padded.charAt(next);

            int joiningType = getJoiningType(ch);
            int nextJoiningType = getJoiningType(nextChar);
            int prevJoiningType = getJoiningType(prevChar);
            if (prevJoiningType == 0xa) {
                prevJoiningType = getJoiningType(lastJoiningChar);
                prevChar = lastJoiningChar;
            }

            int shapingType;
            if ((prevJoiningType & 0x80) == 0x80) {
                shapingType = 1;
            } else {
                shapingType = 0;
            }
            switch (joiningType & 0xf) {
                case 0x4:
                case 0x6: {
                    ch = getShapedForm(ch, shapingType);

                    break;
                }
                case 0xf:
                case 0x0: {

                    break;
                }

                case 0x3: {

                    // lam followed by alef: the ligature replaces both characters
                    if ((nextJoiningType & 0xf) == 0x6) {
                        shapingType += 2;
                        ch = getShapedForm(nextChar, shapingType);
                        buffer.append(ch);
                        i = next;
                        continue;
                    }
                    if ((nextJoiningType & 0x800) == 0x800) {
                        ch = getShapedForm(ch, shapingType + 2);
                        break;
                    }
                    if (nextJoiningType == 0xc) {
                        ch = getShapedForm(ch, shapingType);
                        break;
                    }
                    if (nextJoiningType == 0xa) {
                        i += 3;
                        nextChar = padded.charAt(i);
                        nextJoiningType = getJoiningType(nextChar);
                        if ((nextJoiningType & 0x800) == 0x800) {

                            ch = getShapedForm(ch, shapingType + 2);
                            break;
                        }

                        ch = getShapedForm(ch, shapingType);
                        break;
                    }
                }
                case 0x1:
                    if ((nextJoiningType & 0x800) == 0x800) {
                        ch = getShapedForm(ch, shapingType + 2);
                        break;
                    }
                    if (nextJoiningType == 0xc) {
                        ch = getShapedForm(ch, shapingType);
                        break;
                    }
                    if (nextJoiningType == 0xa) {
                        i += 3;
                        nextChar = padded.charAt(i);
                        nextJoiningType = getJoiningType(nextChar);
                        if ((nextJoiningType & 0x800) == 0x800) {

                            ch = getShapedForm(ch, shapingType + 2);
                            break;
                        }

                        ch = getShapedForm(ch, shapingType);
                        break;
                    }

                    ch = getShapedForm(ch, shapingType);
                    break;
                case 0xa:
                case 0xc: {
                    ch = getShapedForm(ch, 0);
                    lastJoiningChar = prevChar;
                    break;
                }
                default: {

                    ch = getShapedForm(ch, 0);
                    break;
                }
            }

            buffer.append(ch);
            i = current;
        }

        return buffer.toString();

    }
}
