/*
 * A Runnable that passes the monitor's idleRequest() into onIdle, then stamps lastUpdate when
 * running is false.
 */
package com.qiyukf.nimlib.connection;

final class IdleUpdater implements Runnable {

    final IdleMonitor owner;

    IdleUpdater(IdleMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.onIdle(owner.idleRequest());

        if (!owner.running) {
            owner.lastUpdate = System.currentTimeMillis();
        }
    }
}
