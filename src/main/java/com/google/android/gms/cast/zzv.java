package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class zzv implements CastRemoteDisplay.CastRemoteDisplaySessionCallbacks {

   zzv(CastRemoteDisplayLocalService service) {
   }

   /**
    * Logs the status code of the ended session, then passes false to a static helper.
    */
   @Override
   public final void onRemoteDisplayEnded(Status status) {
      CastRemoteDisplayLocalService.zzaps.zzb(String.format("Cast screen has ended: %d", new Object[]{Integer.valueOf(status.getStatusCode())}));
      CastRemoteDisplayLocalService.access$4300(false);
   }
}
