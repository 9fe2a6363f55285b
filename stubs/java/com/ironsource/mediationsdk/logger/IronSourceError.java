// Stand-in for the IronSource error type (a type only).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
