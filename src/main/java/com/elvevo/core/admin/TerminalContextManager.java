/*
 * Keeps the terminal, device and plugin-transaction states together in one shared snapshot and
 * exposes them through the StateConnector contract. Each setter swaps in a new TerminalContext
 * that changes one of the three states and copies the other two, using a compare-and-set retry
 * loop, and logs the result. The boolean queries all read the plugin-transaction state or terminal
 * state and check it against fixed groups of enum values. Both constructors start from
 * PENDING_INIT, DISCONNECTED and DEFAULT unless they are given a context.
 */
package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.TerminalState;

import java.util.concurrent.atomic.AtomicReference;

/**
 * {@link StateConnector} class implementation for settings states within the API.
 */
public class TerminalContextManager implements StateConnector {

    /**
     * Logging name to prefix to Admin Logging
     */
    private static final String LOG_NAME = TerminalContextManager.class.getSimpleName() + ": ";

    /**
     * Holds one TerminalContext whose three fields are only set in its constructor, so a reader
     * always sees three states that were published together; changing any one state means
     * replacing the whole object.
     */
    private final AtomicReference<TerminalContext> terminalContext;

    /**
     * Default Constructor: uses the default terminal/device/transaction state settings.
     */
    public TerminalContextManager(){
        terminalContext = new AtomicReference<>(new TerminalContext(
                TerminalState.PENDING_INIT,
                DeviceState.DISCONNECTED, PluginTransactionState.DEFAULT)
         );
    }

    /**
     * Sets the {@link TerminalContext} manager from the values provided
     * This state is what the manager will look at when it wants to know what state it is in.
     * @param context the instance of the {@link TerminalContext} to manage
     */
    public TerminalContextManager(TerminalContext context){
        // A null context falls back to the same defaults as the no-argument constructor, so the
        // reference starts out non-null.
        if(context == null){
            terminalContext = new AtomicReference<>(new TerminalContext(
                    TerminalState.PENDING_INIT,
                    DeviceState.DISCONNECTED,
                    PluginTransactionState.DEFAULT)
            );
        }else{
            terminalContext = new AtomicReference<>(context);
        }
    }

    /**
     * Replaces the current {@link TerminalContext} instance with the instance provided.
     * @param context The instance of the {@link TerminalContext} to manage
     */
    public void setTerminalContext(TerminalContext context){
        // Unlike the constructor, this applies no null fallback; the getters and setters
        // dereference the stored context, so callers must pass a non-null instance.
        terminalContext.set(context);
    }

    /**
     * Logging method for logging the full state of the current context.
     */
    public void logContext(){
        AdminLogger.getInstance().log(LOG_NAME + this.terminalContext.get(), LogLevel.LEVEL_INFO);
    }

    @Override
    public void setTerminalState(TerminalState state) {
        TerminalContext current;
        // Each pass rereads the snapshot and stops without logging once it already holds the
        // requested state. If another thread swaps the snapshot between get and compareAndSet, the
        // CAS fails and the loop retries with the fresh copy. For example, if a device change to
        // CONNECTED lands first, the retry keeps CONNECTED instead of overwriting it. The state
        // argument must be non-null, because name() is called on it.
        while((current = terminalContext.get()).getTerminalState() != state){
            // Logged on every attempt, so a contended update can log the transition more than
            // once.
            AdminLogger.getInstance().log(LOG_NAME + " setTerminalState - Current: "+ current.getTerminalState().name() + ", New: "+ state.name(), LogLevel.LEVEL_INFO);
            if(terminalContext.compareAndSet(current, new TerminalContext(state, current.getDeviceState(), current.getPluginTransactionState()))){
                logContext();
                break;
            }
        }
    }

    @Override
    public void setDeviceState(DeviceState state) {
        TerminalContext current;
        // Same retry pattern as setTerminalState, replacing only the device state.
        while((current = terminalContext.get()).getDeviceState() != state){
            AdminLogger.getInstance().log(LOG_NAME + " setDeviceState - Current: "+ current.getDeviceState().name() + ", New: "+ state.name(), LogLevel.LEVEL_INFO);
            if(terminalContext.compareAndSet(current, new TerminalContext(current.getTerminalState(), state, current.getPluginTransactionState()))){
                logContext();
                break;
            }
        }
    }

    @Override
    public void setPluginTransactionState(PluginTransactionState state) {
        TerminalContext current;
        // Same retry pattern, replacing only the plugin-transaction state.
        while((current = terminalContext.get()).getPluginTransactionState() != state){
            AdminLogger.getInstance().log(LOG_NAME + " setPluginTransactionState - Current: "+ current.getPluginTransactionState().name() + ", New: "+ state.name(), LogLevel.LEVEL_INFO);
            if(terminalContext.compareAndSet(current, new TerminalContext(current.getTerminalState(), current.getDeviceState(), state))){
                logContext();
                break;
            }
        }
    }

    @Override
    public TerminalState getTerminalState() {
        // Each getter reads the current snapshot once, and the composite checks below call getters
        // repeatedly. A concurrent update between two reads can therefore be seen partway through
        // one evaluation.
        return terminalContext.get().getTerminalState();
    }

    @Override
    public DeviceState getDeviceState() {
        return terminalContext.get().getDeviceState();
    }

    @Override
    public PluginTransactionState getPluginTransactionState() {
        return terminalContext.get().getPluginTransactionState();
    }

    @Override
    public boolean isTerminalCancellingTransaction() {
        return TerminalState.CANCELLING_TRANSACTION.equals(getTerminalState());
    }

    @Override
    public boolean isPluginTransactionRunning() {
        // Counts nine plugin states as running: the six listed here plus SIGNATURE_REQUIRED,
        // TRANSACTION_STARTING and TRANSACTION_RESTARTING through the helper methods.
        return PluginTransactionState.IN_TRANSACTION.equals(getPluginTransactionState())
                || PluginTransactionState.AWAITING_SUBMIT_AMOUNT.equals(getPluginTransactionState())
                || PluginTransactionState.GOING_ONLINE.equals(getPluginTransactionState())
                || PluginTransactionState.AWAITING_REVERSAL.equals(getPluginTransactionState())
                || PluginTransactionState.PIN_ENTRY.equals(getPluginTransactionState())
                || PluginTransactionState.AUTHORIZE_CARD.equals(getPluginTransactionState())
                || isPluginAwaitingSignature()
                || isPluginTransactionStarting()
                || isPluginTransactionRestarting();
    }

    @Override
    public boolean isPluginTransactionStarting() {
        return PluginTransactionState.TRANSACTION_STARTING.equals(getPluginTransactionState());
    }

    @Override
    public boolean isPluginTransactionRestarting() {
        return PluginTransactionState.TRANSACTION_RESTARTING.equals(getPluginTransactionState());
    }

    @Override
    public boolean isPluginTransactionCancelled() {
        return PluginTransactionState.CANCELLED.equals(getPluginTransactionState());
    }

    @Override
    public boolean isPluginAwaitingSignature() {
        return PluginTransactionState.SIGNATURE_REQUIRED.equals(getPluginTransactionState());
    }

    @Override
    public boolean isPluginGoingOnline() {
        // AWAITING_REVERSAL counts as going online along with GOING_ONLINE.
        return PluginTransactionState.GOING_ONLINE.equals(getPluginTransactionState()) || PluginTransactionState.AWAITING_REVERSAL.equals(getPluginTransactionState());
    }

    @Override
    public boolean isPBCTransactionRunning() {
        // Covers every state isPluginTransactionRunning accepts plus four more: tip submission,
        // receipt, requested and card-details states.
        return isPluginTransactionRunning()
                || PluginTransactionState.AWAITING_SUBMIT_TIPS.equals(getPluginTransactionState())
                || PluginTransactionState.AWAITING_RECEIPT.equals(getPluginTransactionState())
                || PluginTransactionState.TRANSACTION_REQUESTED.equals(getPluginTransactionState())
                || PluginTransactionState.AWAITING_CARD_DETAILS.equals(getPluginTransactionState());
    }
}
