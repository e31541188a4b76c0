/*
 * Identifies one payment flow by pid and payTarget, both fixed at construction. Equality works by
 * value against any IPayEvent, so a copy read back from an Intent matches the original in
 * hash-based collections.
 */
package com.huawei.cloudplus.common.bean;

import com.huawei.cloudplus.common.interfaces.IPayEvent;

import java.io.Serializable;

/**
 * 一次支付流程: 流程id和支付目标(1:支付 2:自助充值)。按值相等, 从Intent中取回的副本与原对象相等。
 */
public class PayEvent implements IPayEvent, Serializable {

    private static final long serialVersionUID = 1L;

    private String pid;

    private int payTarget;

    public PayEvent(String pid, int payTarget) {
        this.pid = pid;
        this.payTarget = payTarget;
    }

    @Override
    public int getPayTarget() {
        return payTarget;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The check is against the interface, not this class, so another IPayEvent implementation
        // with the same pid and target is also equal.
        if (!(o instanceof IPayEvent)) {
            return false;
        }
        IPayEvent other = (IPayEvent) o;
        return payTarget == other.getPayTarget()
                && (pid == null ? other.getPid() == null : pid.equals(other.getPid()));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, keeping the two consistent; for example, a
        // null pid with target 2 hashes to 2.
        return 31 * (pid == null ? 0 : pid.hashCode()) + payTarget;
    }

    @Override
    public String toString() {
        return "PayEvent [pid=" + pid + ", payTarget=" + payTarget + "]";
    }
}
