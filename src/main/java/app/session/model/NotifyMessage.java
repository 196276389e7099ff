package app.session.model;

/**
 * A message of the user's message box, as a push delivers it.
 */
public class NotifyMessage {
    public String id;
    public String title;
    public String content;
}
