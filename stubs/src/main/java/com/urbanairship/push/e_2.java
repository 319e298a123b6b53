// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship.push;

/** The action button a notification event came from (the app reads none of it). */
public class e_2 {
}
