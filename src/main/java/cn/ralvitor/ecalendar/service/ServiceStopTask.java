package cn.ralvitor.ecalendar.service;

/** Starts the service again after it was stopped, so its receivers and checks keep running. */
class ServiceStopTask implements Runnable {
    private final MyService service;

    ServiceStopTask(MyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MyService.startService(service.getApplicationContext());
    }
}
