// Stand-in for the assistant client's reply callback (ProGuard name d); see a_2 for the reply's shape.
package com.b.a;

import android.os.Bundle;

public interface d {
    /** Called on the main thread with the server's reply. */
    void a(Bundle response);
}
