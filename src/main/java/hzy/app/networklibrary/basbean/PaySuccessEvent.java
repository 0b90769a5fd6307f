package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted when a payment has finished successfully, so screens showing the paid
 * state (VIP, balance) can refresh.
 */
public class PaySuccessEvent {
}
