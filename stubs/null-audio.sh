#!/usr/bin/env bash
# Stand-in for the sound card: these machines have none, and without a sound device Minim's
# loadFile returns null. This starts PulseAudio with its null sink (libasound2-plugins sends
# ALSA's default device to it), so Java's sound plays in real time into nothing.
pulseaudio --check 2>/dev/null || pulseaudio -D --exit-idle-time=-1 --load=module-null-sink
