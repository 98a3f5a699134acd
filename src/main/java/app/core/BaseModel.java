package app.core;

/** Common base class of the app's model types. */
public abstract class BaseModel {
}
