package com.zerog.ia.installer;

/**
 * A piece that does something when installed. UI actions keep the default, which does nothing.
 */
public abstract class Action extends InstallPiece {
    public IAStatus installSelf() throws Exception {
        return new IAStatus(this, 95);
    }
}
