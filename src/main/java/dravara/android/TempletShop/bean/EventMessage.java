package dravara.android.TempletShop.bean;

/**
 * EventBus 消息，BaseActivity.onEventMainThread(EventMessage) 接收（目前没有代码发送或读取内容）
 */
public class EventMessage {
}
