/* Stand-in for the native library "platinmods" that MainActivity loads with System.loadLibrary:
   it holds no code of the real menu; loading it only succeeds. */
int platinmods_loaded(void) { return 1; }
