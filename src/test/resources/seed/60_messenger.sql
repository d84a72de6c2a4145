-- Messenger, wardrobe and advertisement tests (users 80-99).
INSERT INTO users (id, username, figure, gender, auth_ticket) VALUES
  (80, 'm80', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-m80'),
  (81, 'm81', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-m81'),
  (82, 'm82', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-m82'),
  (83, 'm83', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-m83'),
  (84, 'm84', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-m84'),
  (85, 'm85', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-m85');
-- m80 and m81 are friends; m83 asked m82 to be friends.
INSERT INTO user_imbuddies (user_id, user2_id, accepted) VALUES (80, 81, 1), (83, 82, 0);
INSERT INTO system_moduleconfig (module, `key`, `value`) VALUES
  ('pritarex', 'image', 'http://ads.example/banner.png'),
  ('pritarex', 'link', 'http://ads.example/');
