// Stand-in for the Open Measurement service script (not served by any registry): the app reads it as
// text and hands it to the measurement SDK stand-in in stubs/, which does not run it.
