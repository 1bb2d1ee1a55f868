/*
 * Sets the player's volume to the stored value, kept within 0 to 1. Only when this differs from
 * the current volume does it store the value, post it to the internal player and notify listeners.
 */
package app.player6;

import ads2.SpUnits;

import stdlib.Unit;

import util.Util;

import exoplayer.ExoPlayerImpl;
import exoplayer.VolumeChangedEvent;
import functions.Action2;

public final class VolumeAction implements Action2 {
   public final ExoPlayerWrapper player;
   public final float volume;

   public VolumeAction(ExoPlayerWrapper player, float volume) {
      this.player = player;
      this.volume = volume;
   }

   @Override
   public final Object invoke() {
      ExoPlayerImpl exoPlayer = this.player.player;
      float clamped = SpUnits.clamp(this.volume, 0.0F, 1.0F);
      exoPlayer.verifyApplicationThread();
      // Util.constrainValue bounds the value to 0 to 1, so 1.5 ends as 1.0 and -0.2 as 0.0; equal
      // values then skip every step below.
      float newVolume = Util.constrainValue(clamped, 0.0F, 1.0F);
      if (exoPlayer.volume != newVolume) {
         exoPlayer.volume = newVolume;
         exoPlayer.internalPlayer.handler.obtainMessage(32, newVolume).sendToTarget();
         VolumeChangedEvent event = new VolumeChangedEvent(newVolume);
         exoPlayer.listeners.sendEvent(22, event);
      }

      return Unit.INSTANCE;
   }
}
