/*
 * Plain holder for thirty-seven string slots named valueOne to valueThirtySeven, with no
 * validation, conversion or defaults: every slot starts null and keeps exactly the reference last
 * stored. Slots one to twenty-eight are public fields that can be written and read directly as
 * well as through accessors. Slots twenty-nine to thirty-seven are private, so their setters and
 * getters are the only access.
 */
package mighty.data.topup.model;

public class RequestFields {
    /**
     * Public and unguarded. Assigning a field directly skips the setters, but the setters do
     * nothing beyond storing, so both routes give the same result.
     */
    public String valueOne;
    public String valueTwo;
    public String valueThree;
    public String valueFour;
    public String valueFive;
    public String valueSix;
    public String valueSeven;
    public String valueEight;
    public String valueNine;
    public String valueTen;
    public String valueEleven;
    public String valueTwelve;
    public String valueThirteen;

    /**
     * Each setter stores its argument as given, null included, and overwrites the earlier value.
     */
    public void setValueOne(String valueOne) {
        this.valueOne = valueOne;
    }

    public void setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
    }

    public void setValueThree(String valueThree) {
        this.valueThree = valueThree;
    }

    public void setValueFour(String valueFour) {
        this.valueFour = valueFour;
    }

    public void setValueFive(String valueFive) {
        this.valueFive = valueFive;
    }

    public void setValueSix(String valueSix) {
        this.valueSix = valueSix;
    }

    public void setValueSeven(String valueSeven) {
        this.valueSeven = valueSeven;
    }

    public void setValueEight(String valueEight) {
        this.valueEight = valueEight;
    }

    public void setValueNine(String valueNine) {
        this.valueNine = valueNine;
    }

    public void setValueTen(String valueTen) {
        this.valueTen = valueTen;
    }

    public void setValueEleven(String valueEleven) {
        this.valueEleven = valueEleven;
    }

    public void setValueTwelve(String valueTwelve) {
        this.valueTwelve = valueTwelve;
    }

    public void setValueThirteen(String valueThirteen) {
        this.valueThirteen = valueThirteen;
    }

    /**
     * Getters return null for a slot never set. Slot one, slots six to thirteen, slot eighteen and
     * slot twenty have no getter and are read through their public fields.
     */
    public String getValueTwo() {
        return valueTwo;
    }

    public String getValueThree() {
        return valueThree;
    }

    public String getValueFour() {
        return valueFour;
    }

    public String getValueFive() {
        return valueFive;
    }

    /**
     * Second public block, slots fourteen to twenty-eight, which behaves like slots one to
     * thirteen.
     */
    public String valueFourteen;
    public String valueFifteen;
    public String valueSixteen;
    public String valueSeventeen;
    public String valueEighteen;
    public String valueNineteen;
    public String valueTwenty;
    public String valueTwentyOne;
    public String valueTwentyTwo;
    public String valueTwentyThree;
    public String valueTwentyFour;
    public String valueTwentyFive;
    public String valueTwentySix;
    public String valueTwentySeven;
    public String valueTwentyEight;
    /**
     * Private slots: outside code reaches them only through setValueTwentyNine and the setters and
     * getters that follow it.
     */
    private String valueTwentyNine;
    private String valueThirty;
    private String valueThirtyOne;
    private String valueThirtyTwo;
    private String valueThirtyThree;
    private String valueThirtyFive;
    private String valueThirtySix;
    private String valueThirtySeven;
    private String valueThirtyFour;



    /**
     * Getters read the public field, so a value assigned directly to the field is also returned
     * here.
     */
    public String getValueFourteen() {
        return valueFourteen;
    }

    public String getValueFifteen() {
        return valueFifteen;
    }

    public String getValueSixteen() {
        return valueSixteen;
    }

    public String getValueSeventeen() {
        return valueSeventeen;
    }

    public String getValueNineteen() {
        return valueNineteen;
    }

    public String getValueTwentyOne() {
        return valueTwentyOne;
    }

    public String getValueTwentyTwo() {
        return valueTwentyTwo;
    }

    public String getValueTwentyThree() {
        return valueTwentyThree;
    }

    public String getValueTwentyFour() {
        return valueTwentyFour;
    }

    /**
     * Writes the same field as setValueOne, so whichever of the two runs last decides valueOne.
     */
    public void setValueOneAlt(String valueOne) {
        this.valueOne = valueOne;
    }

    /**
     * Setters for slots fourteen to twenty-four, each a plain assignment. No slot is tied to
     * another, so setting one never clears or changes another.
     */
    public void setValueFourteen(String valueFourteen) {
        this.valueFourteen = valueFourteen;
    }

    public void setValueFifteen(String valueFifteen) {
        this.valueFifteen = valueFifteen;
    }

    public void setValueSixteen(String valueSixteen) {
        this.valueSixteen = valueSixteen;
    }

    public void setValueSeventeen(String valueSeventeen) {
        this.valueSeventeen = valueSeventeen;
    }

    public void setValueEighteen(String valueEighteen) {
        this.valueEighteen = valueEighteen;
    }

    public void setValueNineteen(String valueNineteen) {
        this.valueNineteen = valueNineteen;
    }

    public void setValueTwenty(String valueTwenty) {
        this.valueTwenty = valueTwenty;
    }

    public void setValueTwentyOne(String valueTwentyOne) {
        this.valueTwentyOne = valueTwentyOne;
    }

    public void setValueTwentyTwo(String valueTwentyTwo) {
        this.valueTwentyTwo = valueTwentyTwo;
    }

    public void setValueTwentyThree(String valueTwentyThree) {
        this.valueTwentyThree = valueTwentyThree;
    }

    public void setValueTwentyFour(String valueTwentyFour) {
        this.valueTwentyFour = valueTwentyFour;
    }

    public void setValueTwentyFive(String valueTwentyFive) {
        this.valueTwentyFive = valueTwentyFive;
    }

    /**
     * Returns null until setValueTwentyFive or a direct write to the field has stored a value.
     */
    public String getValueTwentyFive() {
        return valueTwentyFive;
    }

    public String getValueTwentySix() {
        return valueTwentySix;
    }

    /**
     * Strings are immutable, so storing the reference without copying cannot let the caller change
     * the slot later.
     */
    public void setValueTwentySix(String valueTwentySix) {
        this.valueTwentySix = valueTwentySix;
    }

    public void setValueTwentySeven(String valueTwentySeven) {
        this.valueTwentySeven = valueTwentySeven;
    }

    public void setValueTwentyEight(String valueTwentyEight) {
        this.valueTwentyEight = valueTwentyEight;
    }

    /**
     * Only write path into private slot twenty-nine; the setters for slots thirty to thirty-seven
     * below do the same for theirs.
     */
    public void setValueTwentyNine(String valueTwentyNine) {
        this.valueTwentyNine = valueTwentyNine;
    }

    public void setValueThirty(String valueThirty) {
        this.valueThirty = valueThirty;
    }

    public void setValueThirtyOne(String valueThirtyOne) {
        this.valueThirtyOne = valueThirtyOne;
    }

    public void setValueThirtyTwo(String valueThirtyTwo) {
        this.valueThirtyTwo = valueThirtyTwo;
    }

    public void setValueThirtyThree(String valueThirtyThree) {
        this.valueThirtyThree = valueThirtyThree;
    }

    /**
     * One-line setters, identical in effect to the multi-line ones above.
     */
    public void setValueThirtyFour(String valueThirtyFour) {this.valueThirtyFour = valueThirtyFour;}

    public void setValueThirtyFive(String valueThirtyFive) {this.valueThirtyFive = valueThirtyFive;}

    public void setValueThirtySix(String valueThirtySix) {this.valueThirtySix = valueThirtySix;}

    public void setValueThirtySeven(String valueThirtySeven) {this.valueThirtySeven = valueThirtySeven;}

    /**
     * Only read path for private slot twenty-nine; the getters below do the same for the private
     * slots they name.
     */
    public String getValueTwentyNine() {
        return valueTwentyNine;
    }

    public String getValueThirty() {
        return valueThirty;
    }

    public String getValueThirtyOne() {
        return valueThirtyOne;
    }

    public String getValueThirtyTwo() {
        return valueThirtyTwo;
    }

    public String getValueThirtyThree() {
        return valueThirtyThree;
    }

    public String getValueThirtyFive() {
        return valueThirtyFive;
    }

    public String getValueThirtySix() {
        return valueThirtySix;
    }

    public String getValueThirtySeven() {
        return valueThirtySeven;
    }

    /**
     * Getters for public slots twenty-eight and twenty-seven, returning the field as stored, or
     * null if it was never set.
     */
    public String getValueTwentyEight(){return valueTwentyEight;}
    public String getValueTwentySeven(){return valueTwentySeven;}

}
