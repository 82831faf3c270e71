/*
 * Immutable value that holds a single isCurrentPayment flag, with equality, hashing and toString
 * based on that flag alone.
 */
package app.payment;

public final class BnplGraphSection {

    public final boolean isCurrentPayment;

    /**
     * Defaults isCurrentPayment to false.
     */
    public BnplGraphSection() {
        this(false);
    }

    @Override
    public final String toString() {
        return "BnplGraphSection(" + 
                "isCurrentPayment=" + this.isCurrentPayment + ')';
    }

    public BnplGraphSection(boolean isCurrentPayment) {
        super();
        this.isCurrentPayment = isCurrentPayment;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BnplGraphSection)) {
                return false;
            } else {
                BnplGraphSection other = (BnplGraphSection)obj;
                if (this.isCurrentPayment != other.isCurrentPayment) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns 1 for true and 0 for false, so equal sections always share a hash code.
     */
    @Override
    public int hashCode() {
        boolean flag = this.isCurrentPayment;
        byte hash;
        if (flag) {
            hash = 1;
        } else {
            hash = 0;
        }

        return hash;
    }
}
