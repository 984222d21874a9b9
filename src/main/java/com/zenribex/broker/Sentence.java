package com.zenribex.broker;

import android.widget.TextView;

import com.zenribex.util.StringUtil;

/**
 * The readable sentence of a report definition, made of seven phrases: who, agent role, property
 * type, price, area, time range and sort, e.g. "Top agents on listing sides for condos priced
 * $200K – $500K in 98102 in the last 12 months by volume in 98102".
 */
public class Sentence {
    public static String[] whoValues = {"Top agents", "Top offices"};
    public static String[] agentRoleValues = {"on listing and buying sides", "on listing sides", "on buying sides"};
    public static String[] propertyTypeValues = {"", "for single family homes", "for condos", "for multi-family homes"};
    public static String[] timeRangeValues = {"in the last 3 months", "in the last 12 months", "in the last 24 months"};
    public static String[] sortByValues = {"by volume in area", "by sides in area", "by total volume", "by total sides"};

    private static final int PHRASES = 7;
    private static final int AREA = 4;
    private final boolean bareArea;
    private final String[] phrases = new String[PHRASES];
    private TextView sentenceView;

    /** With bareArea the area phrase is the name alone; without, it reads "in <area>". */
    public Sentence(boolean bareArea) {
        this.bareArea = bareArea;
        phrases[0] = whoValues[0];
        phrases[1] = agentRoleValues[0];
        phrases[5] = timeRangeValues[1];
        phrases[6] = sortByValues[0];
    }

    public void setSentenceView(TextView sentenceView) {
        this.sentenceView = sentenceView;
    }

    public void setPhrase(int index, String phrase) {
        phrases[index] = phrase;
    }

    /** The phrases joined with spaces, the area as "in <area>"; null until an area is set. */
    public CharSequence updateSentence() {
        if (StringUtil.isNullOrEmpty(phrases[AREA])) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < PHRASES; i++) {
            String phrase = i == AREA && !bareArea ? "in " + phrases[i] : phrases[i];
            if (!StringUtil.isNullOrEmpty(phrase)) {
                sb.append(sb.length() == 0 ? "" : " ").append(phrase);
            }
        }
        return sb.toString();
    }

    /** The price phrase: empty for any price, "priced under/over $X" for one bound, else the range. */
    public String getPriceField(int min, int max) {
        boolean noMax = max == Integer.MAX_VALUE;
        if (min == 0 && noMax) {
            return "";
        } else if (min == 0) {
            return "priced under " + StringUtil.inDollars(max, true);
        } else if (noMax) {
            return "priced over " + StringUtil.inDollars(min, true);
        }
        return "priced " + StringUtil.inDollars(min, true) + " – " + StringUtil.inDollars(max, true);
    }

    /** The sort labels as the spinner shows them, lower-cased into phrases. */
    public void setSortArrayByArea(String[] items) {
        String[] values = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            values[i] = "by " + items[i].substring(0, 1).toLowerCase() + items[i].substring(1);
        }
        sortByValues = values;
    }

    /** The agent-role spinner position of a role mask: 3 (both) 0, 1 (listing) 1, 2 (buying) 2. */
    public int getAgentRoleValue(int mask) {
        return mask == 1 || mask == 2 ? mask : 0;
    }

    /** The property-type spinner position of a mask: 7 (all) 0, 1 1, 2 2, 4 3. */
    public int getsPropertyTypeValue(int mask) {
        switch (mask) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }
}
