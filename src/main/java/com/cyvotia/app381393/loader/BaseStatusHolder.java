package com.cyvotia.app381393.loader;

/**
 * Base implementation of a status-holder.
 */
public abstract class BaseStatusHolder implements StatusHolder {
    /**
     * The code.
     */
    private int status = 268435456;

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getStatus() {
        // Starts at 268435456 (0x10000000), which fails AbstractLoader's success check until a
        // real status is set.
        return this.status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setStatus(final int statusCode) {
        this.status = statusCode;
    }
}
